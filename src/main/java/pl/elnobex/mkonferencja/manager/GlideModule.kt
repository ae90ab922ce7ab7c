package pl.elnobex.mkonferencja.manager

import com.bumptech.glide.module.AppGlideModule

/**
 * Adds no members. All behaviour is inherited from AppGlideModule.
 */
@com.bumptech.glide.annotation.GlideModule
class GlideModule : AppGlideModule()
