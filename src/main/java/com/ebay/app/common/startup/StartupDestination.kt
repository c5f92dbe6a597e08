/*
 * Describes where startup goes next; SplashScreenActivity.handleNavigation turns each case into a
 * screen to launch, passing along the optional argument, extra or intent.
 */
package com.ebay.app.common.startup

import android.content.Intent

sealed class StartupDestination {
    class DeepLinkDestination(val argument: String? = null): StartupDestination()
    class LoginDestination(val argument: String? = null): StartupDestination()
    class HomeWithArgDestination(val argument: String? = null): StartupDestination()
    class IntentDestination(val intent: Intent? = null, val extra: String? = null): StartupDestination()
    object HomeDestination : StartupDestination()
    object DefaultHomeDestination : StartupDestination()
    object TutorialDestination : StartupDestination()
}
