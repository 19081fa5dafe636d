package com.quanefen.sight.dto.response

import da.JsonName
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
    @JsonName("sid") var sid: String = "",
    @JsonName("cid") var cid: String = "",
    @JsonName("title") var title: String = "",
    @JsonName("startTime") var startTime: Long = 0L,
    @JsonName("endTime") var endTime: Long = 0L,
    @JsonName("category") var category: Int = 0,
    @JsonName("closed") var closed: Boolean = true,
    @JsonName("canceled") var canceled: Boolean = true,
    @JsonName("modifiedAt") var modifiedAt: Long = 0L,
    @JsonName("pushStatus") var pushStatus: Boolean = true,
    @JsonName("character") var character: ScheduleList.Participant? = null,
    @JsonName("joinStatus") var joinStatus: ScheduleList.AnswerCounts? = null,
    @JsonName("repetition") var repetition: Boolean = true,
) : Serializable
