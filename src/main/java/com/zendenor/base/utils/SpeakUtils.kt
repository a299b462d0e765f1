/*
 * Speaks text through one shared TextToSpeech engine and plays a raw sound when speech is not
 * accepted. init must run first, because the engine is stored only after its init callback reports
 * success. Before that, isChineseAvailable returns true for a null engine, but speak yields null,
 * so start returns false and the raw sound plays. The engine and the lazily created MediaPlayer
 * are single instances shared by every caller.
 */
package com.zendenor.base.utils

import android.content.Context
import android.media.MediaPlayer
import android.speech.tts.TextToSpeech
import androidx.annotation.RawRes
import com.blankj.utilcode.util.DeviceUtils
import com.zendenor.utils.app.logI
import kotlin.jvm.internal.Ref
import java.util.Locale

object SpeakUtils {
    private var textToSpeech: TextToSpeech? = null

    private fun isChineseAvailable(): Boolean {
        // Only missing data or an unsupported language counts as unavailable; any other value,
        // including null, counts as available.
        val availability = textToSpeech?.isLanguageAvailable(Locale.SIMPLIFIED_CHINESE)
        return !((availability != null && availability == TextToSpeech.LANG_MISSING_DATA) || (availability != null && availability == TextToSpeech.LANG_NOT_SUPPORTED))
    }

    private val mpDelegate = lazy {
        MediaPlayer()
    }
    private val mp by mpDelegate

    /**
     * The Ref holder lets the constructor's callback reach the engine instance, which is assigned
     * only after the constructor returns.
     */
    private fun onInit(speech: Ref.ObjectRef<TextToSpeech?>, status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            textToSpeech = speech.element
            textToSpeech?.setPitch(1f)
            textToSpeech?.setSpeechRate(1f)
        }
        "init phone=${DeviceUtils.getModel()} zh-CN是否支持》--》${isChineseAvailable()} engines=${textToSpeech?.engines}".logI(
            TAG
        )
    }

    fun init(context: Context) {
        val speech = Ref.ObjectRef<TextToSpeech?>()
        speech.element = TextToSpeech(context) { status -> onInit(speech, status) }
    }


    private val TAG = SpeakUtils::class.java.simpleName

    private fun playRaw(context: Context, @RawRes res: Int) {
        // reset returns the shared player to idle so that it can take a new source; prepare runs
        // synchronously before playback starts.
        context.resources.openRawResourceFd(res).use { afd ->
            mp.reset()
            mp.setDataSource(afd.fileDescriptor, afd.startOffset, afd.length)
            mp.prepare()
            mp.setVolume(0.5f, 0.5f)
            mp.isLooping = false
            mp.start()

        }
    }

    fun start(
        context: Context,
        data: String,
        @RawRes rawRes: Int,
        utteranceId: String = "fhstc_log"
    ) {
        // Falls back to the raw sound when speech output fails
        if (start(data, utteranceId, true)) {
            return
        }
        playRaw(context, rawRes)
    }

    /**
     * QUEUE_ADD appends the text to pending speech; with stopSpeaking, speech already in progress
     * is stopped first.
     */
    fun start(data: String, utteranceId: String = "fhstc_log", stopSpeaking: Boolean = false): Boolean {
        if (!isChineseAvailable()) {
            return false
        }
        val result = if (stopSpeaking) {
            if (textToSpeech?.isSpeaking == true) {
                textToSpeech?.stop()
            }
            textToSpeech?.speak(data, TextToSpeech.QUEUE_ADD, null, utteranceId)
        } else {
            textToSpeech?.speak(data, TextToSpeech.QUEUE_ADD, null, utteranceId)
        }
        // This is true only when speak returns SUCCESS; ERROR or a null engine gives false.
        return if (result == TextToSpeech.SUCCESS) {
            true
        } else {
            false
        }
    }

    /**
     * 同 [start]
     */
    fun speak(context: Context, data: String, @RawRes rawRes: Int) = start(context, data, rawRes)
}
