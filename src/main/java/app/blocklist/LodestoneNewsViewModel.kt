package app.blocklist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.quanefen.sight.dto.response.LodestoneTopics

/**
 * The Lodestone news banners shown in the news sheet.
 */
class LodestoneNewsViewModel : ViewModel() {
    val topics = MutableLiveData<List<LodestoneTopics>>()
}

/**
 * Hands the loaded topics (from the server, or the stored copy) to the view model.
 */
class TopicSelector(private val viewModel: LodestoneNewsViewModel) : (List<LodestoneTopics>) -> Unit {
    override fun invoke(topics: List<LodestoneTopics>) {
        viewModel.topics.postValue(topics)
    }
}
