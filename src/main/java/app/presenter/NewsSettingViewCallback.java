/*
 * Argument-less callback that casts the presenter's view to BaseDrawerActivity and dismisses its
 * progress dialog; NewsSettingPresenter hands it to RequestManager with each save request.
 */
package app.presenter;

import com.quanefen.sight.view.BaseDrawerActivity;
import function.Callback;

public final class NewsSettingViewCallback implements Callback {
    public final NewsSettingPresenter presenter;

    public NewsSettingViewCallback(NewsSettingPresenter newsSettingPresenter) {
        this.presenter = newsSettingPresenter;
    }

    @Override // function.Callback
    public final Object invoke() {
        ((BaseDrawerActivity) this.presenter.view).dismissProgressDialog();
        return null;
    }
}
