/*
 * Error callback for the character fetch: it picks an error dialog or the offline view by
 * exception type, and gives each dialog a retry listener bound to this presenter.
 */
package app.presenter

import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.dto.common.ApiException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * ネットワーク通信エラー時のハンドラ。
 */
class CharacterFetchErrorHandler(
    private val presenter: CharacterPresenter
) : (Exception) -> Unit {

    override fun invoke(e: Exception) {
        // Branches are tried in order, ApiException first; a connect, unknown-host or timeout
        // failure with no stored character gets the generic dialog with CharacterFetchCallback,
        // like any other exception.
        when {
            e is ApiException ->
                // APIエラーの表示。
                presenter.view.showErrorDialog(
                    e,
                    CharacterFetchListener(
                        presenter
                    )
                )
            // 接続系のエラーは、キャラクターが設定済みの場合に限りオフライン表示を出す。
            (e is ConnectException || e is UnknownHostException || e is SocketTimeoutException)
                    && SettingUtil.getAppCharacter() != null ->
                presenter.view.showOffline()
            // エラーダイアログの表示。
            else -> presenter.view.showErrorDialog(
                e,
                CharacterFetchCallback(
                    presenter
                )
            )
        }
    }
}
