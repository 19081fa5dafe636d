/*
 * Success callback that saves the given check times locally through MarketCheckTimesRepository,
 * then reports the same list to the owner's view.
 */
package app.presenter

import app.db.repo.MarketCheckTimesRepository

class CheckTimesSaver(private val times: List<Int>, private val owner: MarketCheckTimesSync) :
    (Void?) -> Unit {
    public override fun invoke(ignored: Void?) {
        MarketCheckTimesRepository.writeTimes(times)
        owner.view.onCheckTimesSaved(times)
    }
}
