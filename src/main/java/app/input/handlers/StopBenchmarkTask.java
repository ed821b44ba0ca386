/*
 * Closes out the run of one game entry, with behaviour chosen by mode. Mode 0 stops the benchmark
 * emulator, waits up to two seconds for the benchmark thread and unloads the game. It then folds
 * the FPS samples that FpsLogTask collected into one CSV row in the summary buffer and starts the
 * next benchmark. Any other mode hands the entry to GameTestActivity.finishGame with 0.
 */
package app.input.handlers;

import android.app.Activity;

import app.catalog.CoreEntry;
import com.ralvelia.raui.ui.activity.BenchmarkActivity;
import com.ralvelia.raui.ui.activity.GameTestActivity;

import java.util.ArrayList;
import java.util.Locale;

public final class StopBenchmarkTask implements Runnable {
    public final int mode;

    public final Activity activity;
    public final CoreEntry entry;

    public StopBenchmarkTask(Activity activity, CoreEntry coreEntry, int kind) {
        this.mode = kind;
        this.activity = activity;
        this.entry = coreEntry;
    }

    @Override
    public final void run() {
        CoreEntry entry = this.entry;
        Activity activity = this.activity;
        switch(this.mode) {
            case 0: {
                BenchmarkActivity benchmark = (BenchmarkActivity)activity;
                benchmark.emulator.stop();
                try {
                    Thread thread = benchmark.benchmarkThread;
                    if(thread != null) {
                        // Bounded wait: if the thread is still running after 2000 ms, or the wait
                        // is interrupted, the game is unloaded anyway.
                        thread.join(2000L);
                    }
                }
                catch(InterruptedException ignored) {
                }
                benchmark.emulator.unloadGame();
                ArrayList<Float> samples = benchmark.fpsSamples;
                // With no samples no summary row is written, which also keeps the average below
                // from dividing by zero.
                if(!samples.isEmpty()) {
                    float sum = 0.0f;
                    float min = Float.MAX_VALUE;
                    // -Float.MAX_VALUE is the lowest finite float; Float.MIN_VALUE would be the
                    // smallest positive one.
                    float max = -Float.MAX_VALUE;
                    // Number of consecutive samples that differ by more than 5 fps
                    int jumps = 0;
                    for(int i = 0; i < samples.size(); ++i) {
                        float value = samples.get(i);
                        sum += value;
                        if(value < min) {
                            min = value;
                        }
                        if(value > max) {
                            max = value;
                        }
                        // Samples 60, 52, 58 give two jumps (8 and 6); a step of exactly 5 is not
                        // counted.
                        if(i > 0 && Math.abs(value - samples.get(i - 1)) > 5.0f) {
                            ++jumps;
                        }
                    }
                    float average = sum / samples.size();
                    StringBuilder summary = benchmark.summaryBuffer;
                    // Columns: index, quoted title with doubled inner quotes, core name, sample
                    // count, then average, min and max to two decimals and the jump count.
                    summary.append(entry.index).append(',').append('"').append(entry.title.replace("\"", "\"\"")).append('"').append(',').append(entry.core.name()).append(',').append(samples.size()).append(',').append(String.format(Locale.US, "%.2f,%.2f,%.2f,%d", average, min, max, jumps)).append('\n');
                }
                // Runs after the summary row is written, so each game's row is added before the
                // next game starts.
                benchmark.runNextBenchmark();
                break;
            }
            default: {
                ((GameTestActivity)activity).finishGame(entry, 0);
            }
        }
    }
}
