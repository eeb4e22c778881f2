/*
 * Koin definition function that builds a new GoogleSignInClient on every call. The client asks for
 * default sign-in plus an ID token, a server auth code, email and profile.
 */
package com.solmelia.androidApp

import com.solmelia.shared.login.LoginViewModel
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object GoogleSignInClientFactory : (Scope, ParametersHolder) -> Any {

    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        // Both the ID token and the server auth code request the same server client ID,
        // LoginViewModel.SERVER_TOKEN.
        val gso: GoogleSignInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(LoginViewModel.SERVER_TOKEN)
                .requestServerAuthCode(LoginViewModel.SERVER_TOKEN)
                .requestEmail()
                .requestProfile()
                .build()

        // androidContext works only if Koin was started with an Android context.
        return GoogleSignIn.getClient(scope.androidContext(), gso)
    }

}
