package app.blocklist

import androidx.lifecycle.ViewModel
import app.db.SightDatabaseProvider
import app.dto.RetainerVentureTaskListSettingDto
import com.quanefen.sight.SightApplication

class TaskListViewModel : ViewModel() {
    private var taskList: RetainerVentureTaskListSettingDto? = null

    fun getTaskList(): RetainerVentureTaskListSettingDto {
        // After the first call the setting is cached here, so later calls skip the database.
        var result = taskList
        if (result != null) {
            return result
        }

        result =
            SightDatabaseProvider.getInstance().getDatabase().retainerVentureTaskListSettingDao()
                .findByCid(SightApplication.instance.getMyCharacterId())
        taskList = result
        if (result != null) {
            return taskList!!
        }

        // No stored setting for this character yet: create and persist the default one.
        taskList = RetainerVentureTaskListSettingDto(
            cid = SightApplication.instance.getMyCharacterId(),
            defaultList = "task_list",
            sortOrder = "lv_asc",
            showUnavailable = true
        )

        // The default row is inserted once; later calls return this cached instance without
        // inserting again.
        SightDatabaseProvider.getInstance().getDatabase().retainerVentureTaskListSettingDao()
            .insert(taskList!!)
        return taskList!!
    }

    // The names the menu callbacks use: the loaded setting (null before the first read), and the
    // setting read or created on demand
    val setting: RetainerVentureTaskListSettingDto? get() = taskList
    val saved: RetainerVentureTaskListSettingDto? get() = taskList

    fun currentSetting(): RetainerVentureTaskListSettingDto = getTaskList()

    fun current(): RetainerVentureTaskListSettingDto = getTaskList()
}
