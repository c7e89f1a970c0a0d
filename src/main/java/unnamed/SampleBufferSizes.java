package unnamed;

// Style codes 1..n of DynamicsHelper.createConfigBuilder, one per buffer size index 0..n-1
public final class SampleBufferSizes {

    public static int[] values(int n) {
        int[] codes = new int[n];
        for (int i = 0; i < n; i++) codes[i] = i + 1;
        return codes;
    }
}
