package app.db

import android.os.Environment
import app.chat.message.AppDatabase
import app.chatlog.ResourceInfo
import app.common.data.SightRepository
import app.dto.EorzeaAlarmDto
import app.dto2.ItemListDto
import app.presenter.CharacterPresenter
import com.quanefen.sight.SightApplication
import com.quanefen.sight.TestHost
import com.quanefen.sight.common.util.AppResources
import com.quanefen.sight.common.util.SettingUtil
import com.quanefen.sight.db.dao.app.ItemListDao
import com.quanefen.sight.view.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.StandInServer
import java.net.URL
import java.util.UUID

/** The app's local stores: Room, app.db, the shipped sight.sqlite and the downloaded game.sqlite. */
@RunWith(RobolectricTestRunner::class)
class StoresTest {

    @Before
    fun setUp() {
        TestHost.start()
    }

    @After
    fun tearDown() {
        AppDatabase.clear()
        TestHost.clear()
    }

    @Test
    fun roomDaoWritesAndReadsAnAlarm() {
        // A random cid keeps this test's alarms apart from any other rows, so findAlarms is
        // expected to return exactly the one inserted.
        val cid = UUID.randomUUID().toString()
        val dao = SightDatabaseProvider.getInstance().getDatabase().alarmDao()
        dao.insert(EorzeaAlarmDto(cid, "ET", 5, "Gather", "", "UTC", true))
        val alarms = dao.findAlarms(cid)
        assertEquals(1, alarms.size)
        assertEquals("Gather", alarms[0].description)
        assertEquals(5, alarms[0].hours)
    }

    @Test
    fun appDbIsCreatedAndKeepsAnItemRow() {
        // The !! makes a null helper fail the test at once rather than later.
        val helper = AppDatabase.getInstance(SightApplication.instance, "app.db")!!
        val db = helper.getWritableDatabase(helper.passphrase)
        val dao = ItemListDao(db)
        // Positional arguments; the checks below expect itemId "i1", stack 7, isCrafted true and
        // stain [3] to survive the round trip.
        val entry = ItemListDto.CharacterStatusEntry("i1", 7, 5057, null, true, 1, null, null, null,
            emptyList(), listOf(3), null, null, null, null, null, 0L, null)
        dao.insertItems(listOf(ItemListDto.ItemRecord(entry, "c1", "bag")))
        // Reads the raw row by characterId "c1" and maps it with readItem, so both the insert's
        // and the read's column mapping are covered; use closes the cursor.
        val item = db.query("t_item", null, "characterId = ?", arrayOf("c1"), null, null, null).use {
            assertTrue(it.moveToFirst())
            dao.readItem(it)
        }
        assertEquals("i1", item.itemId)
        assertEquals(7, item.stack)
        assertEquals(true, item.isCrafted)
        assertEquals(listOf(3), item.stain)
    }

    @Test
    fun masterDataIsReadFromTheShippedSightSqlite() {
        // Both values come from the shipped sight.sqlite, so they change if that file's rows
        // change.
        assertEquals(2, SightRepository.getCategoryId("LOGIN_ROLE_OK_PREMIUM"))
        assertTrue(SightRepository.getZoneName("IMG_CHARACTER_FACE").endsWith("/face.jpg?{1}"))
    }

    /** The start's download: resources.zip's size by HEAD, then the download and game.sqlite's import. */
    @Test
    fun gameSqliteIsImportedFromResourcesZip() {
        val app = SightApplication.instance
        // A device's data partition exists (Robolectric names it but does not make it)
        Environment.getDataDirectory().mkdirs()
        val view = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val presenter = CharacterPresenter(view, app)
        SettingUtil.saveString("resources_url", "https://127.0.0.1:${StandInServer.PORT}/resources/")
        val url = URL(SettingUtil.getString2("resources_url") + AppResources.getProperty("resource.file.path"))
        val info = CharacterPresenter.ResourceInfoFetcher(url, presenter, true).fetchResult() as ResourceInfo
        // The fetched version is overwritten with "1" so the stored resources_version can be
        // checked afterwards.
        info.version = "1"
        // The test treats an empty result from the downloader as success.
        assertEquals("", CharacterPresenter.ResourceDownloader(info, presenter).fetchResult())
        assertTrue(app.getDatabasePath("game.sqlite").exists())
        assertNotNull(AppDatabase.getInstance(app, "game.sqlite"))
        assertEquals("1", SettingUtil.getString2("resources_version"))
    }
}
