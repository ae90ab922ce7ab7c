/*
 * Posts a news article as a deferred action, using the spinner's category, the optional photo and
 * the title and message fields, then shows a sending dialog until `AdminNewsCallback` handles the
 * reply.
 */
package admin.push.listeners

import org.json.JSONObject
import pl.elnobex.mkonferencja.admin.AdminNewsActivity
import pl.elnobex.mkonferencja.manager.ArticleApi
import pl.mkonferencja.optometria.R
import app.util.AppUtils
import java.io.File

class SendNewsTask(val activity: AdminNewsActivity) : () -> Unit {
  override fun invoke() {
    val `object`: JSONObject? = activity.jsonItems?.getJSONObject(activity.selectedIndex)
    // With no category list loaded, the category sent is 0.
    val category = `object`?.getInt("id") ?: 0
    // A null `photoPath` sends the article without a file.
    val articleFile = activity.photoPath?.let { File(it) }
    val title = AppUtils.getTextOrEmpty(activity.binding.editTextNewsTitle)
    val description = AppUtils.getTextOrEmpty(activity.binding.editTextNewsMessage)
    val message = activity.getString(R.string.sending)
    activity.showDialog(message)
    val api = ArticleApi(activity)
    api.postArticle(activity.articleType,
        articleFile,
        title,
        description,
        category,
        AdminNewsCallback(activity)
    )
  }
}
