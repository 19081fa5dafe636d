package com.quanefen.sight.dto.response

import com.google.gson.annotations.SerializedName
import app.dto2.ScheduleList
import java.io.Serializable

/**
 * 일정을 나타낸다.
 *
 * @property sid 일정의 고유번호.
 * @property cid 일정의 cid 값.
 * @property title 일정의 제목.
 * @property startTime 일정의 시작 시간.
 * @property endTime 일정의 종료 시간.
 * @property category 일정 카테고리.
 * @property closed 닫힘(종료) 여부.
 * @property canceled 취소 여부.
 * @property modifiedAt 수정 일시.
 * @property pushStatus 푸쉬 설정 여부.
 * @property character 캐릭터 정보.
 * @property joinStatus 일정 참가 상태.
 * @property repetition 반복 여부.
 */
data class ScheduleUpcoming(
    @SerializedName("sid") var sid: String = "",
    @SerializedName("cid") var cid: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("startTime") var startTime: Long = 0L,
    @SerializedName("endTime") var endTime: Long = 0L,
    @SerializedName("category") var category: Int = 0,
    @SerializedName("closed") var closed: Boolean = true,
    @SerializedName("canceled") var canceled: Boolean = true,
    @SerializedName("modifiedAt") var modifiedAt: Long = 0L,
    @SerializedName("pushStatus") var pushStatus: Boolean = true,
    @SerializedName("character") var character: ScheduleList.Participant? = null,
    @SerializedName("joinStatus") var joinStatus: ScheduleList.AnswerCounts? = null,
    @SerializedName("repetition") var repetition: Boolean = true,
) : Serializable
