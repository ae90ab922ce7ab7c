/*
 * Hosts a GalleryFragment for one album, identified by the "albumId" extra (-1 when absent), and
 * uses the "title" extra as the screen title; the fragment replaces anything already in the
 * container.
 */
package pl.elnobex.mkonferencja.activities

import android.os.Bundle
import app.base.BaseActivity
import app.fragments.GalleryFragment
import pl.mkonferencja.optometria.R

class GalleryAlbumActivity : BaseActivity() {
    /**
     * Applied after super.finish(), so the screen slides in from the left and out to the right on
     * close.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery_album)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        val albumId = intent.getIntExtra("albumId", -1)
        val albumTitle = intent.getStringExtra("title")
        title = albumTitle
        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.container, GalleryFragment.create(albumId), null)
        ft.commit()
    }
}
