/*
 * Records one FPS sample during a benchmark run. It reads the current, total and target FPS from
 * the activity's emulator, adds the current value to the activity's sample list and appends one
 * CSV row to its detail buffer. StopBenchmarkTask later reduces that same list to a summary row.
 */
package app.input.handlers;

import app.catalog.CoreEntry;
import com.ralvelia.raui.ui.activity.BenchmarkActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class FpsLogTask implements Runnable {
    public final BenchmarkActivity activity;
    public final CoreEntry entry;
    public final int index;

    public FpsLogTask(BenchmarkActivity activity, CoreEntry entry, int index) {
        this.activity = activity;
        this.entry = entry;
        this.index = index;
    }

    @Override
    public final void run() {
        float delta;
        BenchmarkActivity benchmark = this.activity;
        float fps = benchmark.emulator.getFps();
        float totalFps = benchmark.emulator.getTotalFps();
        float targetFps = benchmark.emulator.getTargetFps();
        ArrayList<Float> samples = benchmark.fpsSamples;
        // Change against the previous sample
        if(samples.isEmpty()) {
            delta = 0.0f;
        }
        else {
            delta = Math.abs(samples.get(samples.size() - 1) - fps);
        }
        // Added after the delta is taken, so the comparison above uses the previous sample.
        samples.add(fps);
        StringBuilder detail = benchmark.detailBuffer;
        // Columns: entry index, title in quotes with inner quotes doubled, core name, sample
        // index, then fps, total, target and delta to two decimals; Locale.US keeps a dot as the
        // decimal mark.
        detail.append(this.entry.index).append(',').append('"').append(this.entry.title.replace("\"", "\"\"")).append('"').append(',').append(this.entry.core.name()).append(',').append(this.index).append(',').append(String.format(Locale.US, "%.2f,%.2f,%.2f,%.2f", fps, totalFps, targetFps, delta)).append('\n');
    }
}
