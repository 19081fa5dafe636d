package com.quanefen.sight.dto.response

/**
 * The next step named by RegisterTokenResponse.action.
 */
enum class RegisterTokenActionStatus(val string: String) {
    CisCert("cis_cert"),
    CharacterChoice("character_choice"),
    Registered("registered")
}
