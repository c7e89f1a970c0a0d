package unnamed;

// Linear maps between a seek bar or knob position (0..steps) and a value in min..max
public final class ProgressToGainMapper {

    // e.g. progress 75 of 100 over -10..10 gives 5
    public static float toGain(int progress, int steps, float min, float max) {
        return min + progress * (max - min) / steps;
    }

    // Inverse of toGain, rounded to the nearest position
    public static int toProgress(float value, float min, float max, int steps) {
        return Math.round((value - min) * steps / (max - min));
    }
}
