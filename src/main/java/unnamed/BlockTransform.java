package unnamed;

/**
 * One step over a CipherState, run by BitsliceTransform and StateTransform.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
