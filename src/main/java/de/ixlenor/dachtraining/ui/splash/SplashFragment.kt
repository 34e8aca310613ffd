/*
 * Supplies the shared splash screen base with this app's layout and default question package. On
 * every creation, it also subscribes the device to the "android" push topic.
 */
package de.ixlenor.dachtraining.ui.splash

import android.os.Bundle

import com.google.firebase.messaging.FirebaseMessaging

import de.ixlenor.backend.database.entities.PackageEntity
import de.ixlenor.base.ui.SplashFragmentBase
import de.ixlenor.dachtraining.R
import de.ixlenor.dachtraining.model.defaultQuestionsPackage

class SplashFragment : SplashFragmentBase() {

    override val layout = R.layout.fragment_splash

    override val defaultQuestionPackage: PackageEntity = defaultQuestionsPackage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        FirebaseMessaging.getInstance().subscribeToTopic("android")
    }
}
