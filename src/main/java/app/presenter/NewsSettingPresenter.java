/*
 * Holds the context and view for news notification settings and sends save requests through the
 * RequestManager singleton. It shows a message on the view before each request.
 */
package app.presenter;

import android.content.Context;
import app.listener.NewsSettingView;
import app.request.RequestManager;
import com.quanefen.sight.view.BaseDrawerActivity;

import java.util.ArrayList;

public final class NewsSettingPresenter {
    public final Context context;
    public final NewsSettingView view;

    public NewsSettingPresenter(Context context, NewsSettingView newsSettingView) {
        this.context = context;
        this.view = newsSettingView;
    }

    public final void saveNotificationSettings(String key, ArrayList settings) {
        ((BaseDrawerActivity) this.view).showMessageRes(-1, false);
        // The save handler receives the same key and list; NewsSettingViewCallback dismisses the
        // progress dialog whenever RequestManager invokes it.
        RequestManager.Companion.getInstance().sendNewsNotificationSetting(key, settings, new NewsSettingSaveHandler(this, key, settings), null, new NewsSettingViewCallback(this), false);
    }
}
