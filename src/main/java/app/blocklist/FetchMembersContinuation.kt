/*
 * Requests chat members for each room in list order and awaits that work, then runs the optional
 * completion callback.
 */
package app.blocklist

import app.data.FirestoreChatRoomData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import viewmodel.ScheduleViewModel

internal suspend fun CoroutineScope.fetchAllChatRoomMember(
	members: List<FirestoreChatRoomData>,
	viewModel: ScheduleViewModel,
	onComplete: (() -> Unit)?
) {
	async {
		members.forEach { member ->
			viewModel.chatRoomMembersFetcher.fetchChatMembers(member.room.id)
		}
	}.await()

	// Skipped when onComplete is null.
	onComplete?.invoke()
}
