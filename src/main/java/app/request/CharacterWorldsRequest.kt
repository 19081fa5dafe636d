/*
 * A suspend function that forwards the parameter map to the item service's character-worlds call
 * and returns the Retrofit response.
 */
package app.request

import app.dto2.AccountInfo
import com.quanefen.sight.SightApplication
import retrofit2.Response

class CharacterWorldsRequest : suspend (Map<String, String>) -> Response<AccountInfo> {
    override suspend fun invoke(data: Map<String, String>): Response<AccountInfo> =
        SightApplication.instance.itemService.getCharacterWorlds(data)
}
