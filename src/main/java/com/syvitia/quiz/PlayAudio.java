package com.syvitia.quiz;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Sounds of a round: a short tone from the platform's tone generator for a right (1) or a wrong
 * (2) answer.
 */
public class PlayAudio {
    private final ToneGenerator toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);

    public PlayAudio(Context context) {
    }

    public void setAudioforEvent(int event) {
        toneGenerator.startTone(event == 1 ? ToneGenerator.TONE_PROP_ACK : ToneGenerator.TONE_PROP_NACK, 300);
    }
}
