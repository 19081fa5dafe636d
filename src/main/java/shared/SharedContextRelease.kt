package shared

import app.blocklist.VentureRepository

/** Drops the venture states kept for the venture screens once their list screen is gone. */
class SharedContextRelease(private val repository: VentureRepository) : () -> Unit {
    override fun invoke() {
        repository.clear()
    }
}
