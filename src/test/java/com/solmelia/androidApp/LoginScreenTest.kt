package com.solmelia.androidApp

import android.view.View
import com.solmelia.androidApp.login.LoginActivity
import com.solmelia.shared.util.AppSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginScreenTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun appStartsAndShowsJoinWithGoogle() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        val button = activity.binding.joinWithGoogleButton
        assertEquals(View.VISIBLE, button.visibility)
        assertTrue(button.isShown)
        assertEquals(activity.getString(R.string.login_title), button.text.toString())
        // App.onCreate ran whole: the temporary user id it creates is stored.
        assertTrue(getKoin().get<AppSettings>().tempUserID.isNotEmpty())
    }
}
