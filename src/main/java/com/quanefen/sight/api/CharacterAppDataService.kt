package com.quanefen.sight.api

import app.dto2.EntryData
import com.quanefen.sight.dto.response.CharacterAcquisitionResponse
import com.quanefen.sight.dto.response.CompletedQuestsResponse
import com.quanefen.sight.dto.response.MainStoryQuestProgressResponse
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Game progress of a character.
 */
interface CharacterAppDataService {
    @GET("character-data/{userId}/{characterId}/completed-quests")
    suspend fun getCompletedQuests(
        @HeaderMap headers: Map<String, String>,
        @Path("userId") userId: String,
        @Path("characterId") characterId: String
    ): Response<CompletedQuestsResponse>

    @GET("character-data/{characterId}/main-story-quest")
    suspend fun getMainStoryQuestProgress(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<MainStoryQuestProgressResponse>

    /** The profile of a character; an empty id stands for the signed-in character. */
    @GET("character-data/profile")
    suspend fun getCharacterProfile(
        @HeaderMap headers: Map<String, String>,
        @Query("characterId") characterId: String
    ): Response<EntryData>

    /** A character's class levels, job and job stones, and what it has acquired (the market search's filters). */
    @GET("character-data/{characterId}/acquisition")
    suspend fun getCharacterAcquisition(
        @HeaderMap headers: Map<String, String>,
        @Path("characterId") characterId: String
    ): Response<CharacterAcquisitionResponse>
}
