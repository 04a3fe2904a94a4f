/*
 * Tests three parts of the voice-recording code under Robolectric: timed recording through
 * RecordManager, audio pre-processing set up against registered effects, and the record queue
 * feeding a sender. The anonymous DeviceImpl logs each amplitude and timeout callback into the two
 * lists, which the recording test then checks after stretches of idle time. The queue test adds
 * RecordProduct items built by the product helper and reads back what the call layer's
 * voice-record sender recorded.
 */
package com.velvavel.epinzhen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AudioEffect;

import com.brinofen.phone.core.voice.CCPCallImpl;
import com.brinofen.phone.core.voice.DeviceImpl;
import com.brinofen.phone.core.voice.model.RecordProduct;
import com.brinofen.phone.core.voice.model.RecourProductInfo;
import com.brinofen.phone.core.voice.multimedia.RecordBlockingQueue;
import com.brinofen.phone.core.voice.multimedia.RecordConsumer;
import com.brinofen.phone.core.voice.multimedia.RecordManager;
import com.brinofen.phone.core.voice.multimedia.Suppressor.AudioPreProcess;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioEffect;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class VoiceTest extends AppTestBase {

    /**
     * Filled by the overriding device callbacks; the recording test reads these lists.
     */
    private final List<Double> amplitudes = new ArrayList<>();
    private final List<Long> timeouts = new ArrayList<>();

    private final DeviceImpl device = new DeviceImpl() {
        // Logs the value before calling super, so the base DeviceImpl behaviour still runs.
        @Override
        public void onRecordAmplitude(double amplitude) {
            amplitudes.add(amplitude);
            super.onRecordAmplitude(amplitude);
        }

        @Override
        public void onRecordTimeout(long durationMs) {
            timeouts.add(durationMs);
            super.onRecordTimeout(durationMs);
        }
    };

    @Test
    public void recordingReportsAmplitudeAndStopsAtTheTimeLimit() throws Exception {
        RecordManager manager = RecordManager.getInstance();
        manager.setDevice(device);
        manager.startRecording(new File(app().getCacheDir(), "voice.amr").getPath());
        idle(59000);
        // 580 reports over 59000 ms asks for about one every 100 ms, leaving ten reports of slack,
        // while the 60000 ms limit has not yet passed.
        assertTrue(amplitudes.size() >= 580);
        assertTrue(timeouts.isEmpty());

        idle(2000);
        // After 61000 ms in total, the limit must be reported exactly once, with the 60000 ms
        // duration.
        assertEquals(List.of(60000L), timeouts);
        int reports = amplitudes.size();
        idle(5000);
        // Any amplitude report after the timeout would grow the list during these 5000 ms.
        assertEquals("no reports once stopped", reports, amplitudes.size());
    }

    @Test
    public void preProcessingEnablesTheOtherEffectsOnlyAfterTheEchoCanceller() {
        AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, 4096);
        // With no effects registered, init gives false.
        assertFalse(new AudioPreProcess().init(record));
        // no echo canceller here: the noise suppressor alone is not enabled
        addEffect(AudioEffect.EFFECT_TYPE_NS, "ns");
        assertFalse(new AudioPreProcess().init(record));
        addEffect(AudioEffect.EFFECT_TYPE_AEC, "aec");
        AudioPreProcess preProcess = new AudioPreProcess();
        assertTrue(preProcess.init(record));
        // The suppressor field is read by reflection, so renaming that field in AudioPreProcess
        // breaks this check.
        assertNotNull(ReflectionHelpers.getField(preProcess, "noiseSuppressor"));
    }

    private static void addEffect(UUID type, String name) {
        // Registers a pre-processing effect of the given type with a fresh random implementation
        // UUID.
        ShadowAudioEffect.addEffect(new AudioEffect.Descriptor(type.toString(),
                UUID.randomUUID().toString(), AudioEffect.EFFECT_PRE_PROCESSING, name, "test"));
    }

    private static RecordProduct product(RecordProduct.RecordProductType type, String id) {
        RecordProduct product = new RecordProduct();
        product.productType = type;
        // A null id leaves info unset, which is how the start marker is built.
        if (id != null) {
            product.info = new RecourProductInfo();
            product.info.uniqueID = id;
            product.info.fileName = id + ".amr";
            product.info.groupId = "g1";
            product.info.userData = "u";
        }
        return product;
    }

    @Test
    public void queuedRecordsAreSentOnlyAfterAStartMarker() {
        List<String[]> sent = CCPCallImpl.getInstance().getVoiceRecordSender().getSentRecords();
        // The returned consumer is unused; the call only creates the instance, and it comes before
        // anything is queued.
        RecordConsumer.getInstance();
        RecordBlockingQueue queue = RecordBlockingQueue.getInstance();
        // Queued ahead of the start marker, so it must never reach the sender.
        queue.add(product(RecordProduct.RecordProductType.ProductInfo, "orphan"));
        queue.add(product(RecordProduct.RecordProductType.ProductStart, null));
        queue.add(product(RecordProduct.RecordProductType.ProductInfo, "m1"));

        waitFor(() -> !sent.isEmpty());
        // Had the orphan been sent, it would come first, so a single entry proves it was dropped.
        assertEquals(1, sent.size());
        // The sender records uniqueID, fileName, groupId and userData, in that order.
        assertArrayEquals(new String[] {"m1", "m1.amr", "g1", "u"}, sent.get(0));
    }
}
