// facebook-core declares some of these members internal; they are reached as in its own jobs.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.facebook.appevents.internal.FileDownloadTask
import com.facebook.appevents.ml.Model
import com.facebook.appevents.ml.ModelManager
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import java.io.File

/**
 * One class serves two unrelated interfaces through untyped fields: onComplete needs owner to be a
 * ModelManager.TaskHandler and model a Model or null, while execute needs an Uploader and a
 * TransportContext; other types throw ClassCastException.
 */
class FileDownloadCallback(
    @JvmField val owner: Any?,
    @JvmField val model: Any?
) : FileDownloadTask.Callback, SynchronizationGuard.CriticalSection<Any> {
    override fun onComplete(file: File) {
        // The model and file are stored on the handler before its onPostExecute runnable is read
        // and run, so the runnable sees them; a null runnable means nothing further runs.
        val self = owner as ModelManager.TaskHandler
        val model = model as Model?
        self.model = model
        self.ruleFile = file
        val runnable = ModelManager.TaskHandler::class.java.field("onPostExecute").get(self) as Runnable?
        runnable?.run()
    }

    override fun execute(): Any {
        val self = owner as Uploader
        val ctx = model as TransportContext
        // Reads the uploader's eventStore field and returns whether it holds pending events for
        // the given context, as a boxed Boolean.
        return (Uploader::class.java.field("eventStore").get(self) as EventStore).hasPendingEventsFor(ctx)
    }
}
