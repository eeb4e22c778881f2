package app.ui

import com.solmelia.shared.Platform
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/**
 * Stores the completed task's string result as the platform device ID; a failed task (e.g. no
 * network) leaves it unset.
 */
class DeviceIdCompleteListener(private val platform: Platform) : OnCompleteListener<String> {
    override fun onComplete(task: Task<String>) {
        if (!task.isSuccessful) return
        platform.deviceID = task.result
    }
}
