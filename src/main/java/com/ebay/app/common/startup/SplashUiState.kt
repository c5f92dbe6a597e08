/*
 * Lists the view states the splash screen reacts to; SplashScreenActivity.handleUiState maps each
 * one to a spinner change, dialog, toast, login panel or exit.
 */
package com.ebay.app.common.startup

sealed class SplashUiState {
    object ContentReadyState : SplashUiState()
    object ExitState : SplashUiState()
    object HideProgressState : SplashUiState()
    object NoNetworkState : SplashUiState()
    object PlayServicesDebugState : SplashUiState()
    object PlayServicesErrorState : SplashUiState()
    object ProgressState : SplashUiState()
    object ServerErrorState : SplashUiState()
}
