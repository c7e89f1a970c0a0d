package unnamed;

/** Maps a {@link ProtoCodec} to the codec returned by its {@code transform()} call. */
public final class ResultConverter implements ValueMapper {
  @Override
  public final ProtoCodec convert(Object imv) {
    // Input that is not a ProtoCodec fails here with a ClassCastException.
    return ((ProtoCodec) imv).transform();
  }
}
