/*
 * Maps the three hunt moments to distinct vibrations: an 80 ms pulse, a double pulse and a 400 ms
 * buzz. All of them go through one helper that does nothing where no vibrator is present.
 */
package com.gartevel.weddingapp.data.feedback

import android.content.Context
import android.os.VibrationEffect
import android.os.Vibrator

/** A short, distinct vibration for each moment, through the platform Vibrator. */
class AndroidFeedbackController(context: Context) : FeedbackController {
    private val vibrator = context.getSystemService(Vibrator::class.java)

    override fun warmArrival() = vibrate(VibrationEffect.createOneShot(80, VibrationEffect.DEFAULT_AMPLITUDE))

    /**
     * The timings are 0 ms delay, 120 ms on, 100 ms off and 120 ms on; a repeat index of -1 plays
     * the pattern once.
     */
    override fun onSiteArrival() = vibrate(VibrationEffect.createWaveform(longArrayOf(0, 120, 100, 120), -1))

    override fun completed() = vibrate(VibrationEffect.createOneShot(400, VibrationEffect.DEFAULT_AMPLITUDE))

    private fun vibrate(effect: VibrationEffect) {
        if (vibrator?.hasVibrator() == true) vibrator.vibrate(effect)
    }
}
