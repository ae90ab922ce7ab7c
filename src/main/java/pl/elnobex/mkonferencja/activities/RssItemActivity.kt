package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.model.Article
import app.text.HtmlUtils
import pl.mkonferencja.optometria.databinding.ActivityWebBinding

/**
 * One RSS item opened from NewsFragment in RSS mode: its title in the toolbar, then its date,
 * description and a link to the full item. The item comes as the "tag_article" extra.
 */
class RssItemActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityWebBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.materialToolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val item = intent.getSerializableExtra("tag_article") as? Article
        title = item?.title
        val html = StringBuilder()
        if (!item?.pubDate.isNullOrEmpty()) html.append("<p>").append(item?.pubDate).append("</p>")
        html.append(item?.description ?: "")
        if (!item?.link.isNullOrEmpty()) html.append("<p><a href=\"").append(item?.link).append("\">").append(item?.link).append("</a></p>")
        binding.textViewDetails.text = HtmlUtils.fromHtml(html.toString())
        binding.textViewDetails.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
