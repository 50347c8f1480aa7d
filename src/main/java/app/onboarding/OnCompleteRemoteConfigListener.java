package app.onboarding;

import app.live.agora.config.AgoraConfig;
import app.model.AppConfig;

import com.dorvovik.dorvovik.splash_screen.SplashPage;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Copies remote config values into static app settings once the fetch completes.
 */
public final class OnCompleteRemoteConfigListener implements OnCompleteListener {
    public final SplashPage page;

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            // Called before any values are read. A failed task leaves every setting unchanged and
            // remoteConfigLoaded unset.
            page.remoteConfig.b();
            AppConfig.eventPriceLimit = page.remoteConfig.f("event_price_limit");
            AgoraConfig.encryptionKey = page.remoteConfig.g("kick_out_go_live_code");
            AppConfig.knowMoreUrl = page.remoteConfig.g("know_more_url");
            AppConfig.showBeansDiamondIntroVideo = page.remoteConfig.d("show_beans_diamond_intro_video");
            AppConfig.beansDiamondIntroVideoUrl = page.remoteConfig.g("beans_diamond_intro_video_url");
            AppConfig.remoteConfigLoaded = true;
        }
    }

    public OnCompleteRemoteConfigListener(SplashPage page) {
        this.page = page;
    }
}
