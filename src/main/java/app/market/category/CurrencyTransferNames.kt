package app.market.category

import app.db.repo.AppServiceLocator
import app.db.repo.readAccountInfo
import app.dto2.AccountInfo
import app.dto2.RetainerData
import com.quanefen.sight.SightApplication

// The names the gil transfer screen uses for the stored character and retainer data.

/** The signed-in character's world status. */
fun AppServiceLocator.currentSettings(): AccountInfo = currentAccount()

/** The world the character is on now. */
val AccountInfo.address: String? get() = currentWorld

/** The character's home world. */
val AccountInfo.source: String? get() = homeWorld

/** Gil moves only while the signed-in character is on its home world. */
fun SightApplication.Companion.isTransferEnabled(): Boolean =
    readAccountInfo().let { it.currentWorld == it.homeWorld }

/** The total asking price of the retainer's market listings. */
val RetainerData.RetainerProfile.price: Long get() = totalExhibitionPrice ?: 0L

/** The gil the retainer's sold listings brought in. */
val RetainerData.RetainerProfile.fee: Long get() = soldPrice ?: 0L
