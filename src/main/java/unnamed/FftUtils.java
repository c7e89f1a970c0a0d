package unnamed;

public final class FftUtils {
    /**
     * Fills the first n entries of w with the FFT twiddle factors (cos, sin pairs for angles
     * j * pi / n, stored in bit-reversed pair order) and records n and the step in ip[0..1].
     */
    public static void initWeights(int n, int[] ip, float[] w) {
        ip[0] = n;
        ip[1] = 1;
        int pairs = n >> 1;
        double delta = Math.PI / n;
        for (int j = 0; j < pairs; j++) {
            w[2 * j] = (float) Math.cos(delta * j);
            w[2 * j + 1] = (float) Math.sin(delta * j);
        }
        // Bit-reversal permutation of the pairs, as the transform reads them.
        for (int i = 0, j = 0; i < pairs; i++) {
            if (i < j) {
                float re = w[2 * i], im = w[2 * i + 1];
                w[2 * i] = w[2 * j];
                w[2 * i + 1] = w[2 * j + 1];
                w[2 * j] = re;
                w[2 * j + 1] = im;
            }
            int bit = pairs >> 1;
            for (; bit > 0 && (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j |= bit;
        }
    }
}
