package param

import androidx.databinding.ObservableField
import app.ui.EorzeaTimeZone

/**
 * Timezone starts empty until set; equality compares the field holder.
 */
data class EorzeaClockOptionParam(val timezone: ObservableField<EorzeaTimeZone> = ObservableField()) {
    /** The home clock tile reads the zone under this name. */
    val clock: ObservableField<EorzeaTimeZone> get() = timezone
}
