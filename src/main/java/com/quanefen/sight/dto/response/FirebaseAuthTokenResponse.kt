package com.quanefen.sight.dto.response

import json.JsonName

/**
 * The token is read from the "custom-token" JSON key, not "token".
 */
data class FirebaseAuthTokenResponse(
    @field:JsonName("custom-token")
    var token: String
)
