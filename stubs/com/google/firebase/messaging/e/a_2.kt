// Stand-in for an internal class of Firebase Messaging that no served version has under this
// name: the holder of a pending task that TokenRegistrationListener completes.
package com.google.firebase.messaging.e

import com.google.android.gms.tasks.TaskCompletionSource

class a_2 {
    val b = TaskCompletionSource<Void?>()
}
