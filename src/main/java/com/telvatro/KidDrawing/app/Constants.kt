/*
 * Shared constants: App reads the preference file name and debug flag, and the remaining entries
 * are AdMob-named setting keys.
 */
package com.telvatro.KidDrawing.app

object Constants {
    val ADMOB_APP_ID = "admob_app_id"
    val ADMOB_BANNER_STATUS = "admob_banner_status"
    val ADMOB_BANNER = "admob_banner"
    val ADMOB_BLOCK_STATUS = "admob_block_status"
    val ADMOB_BLOCK = "admob_block"


    val DEBUG = false
    val SHAREPRERENCE = "kidDrawing_telvatro"

}
