/*
 * Turns an element index of a serial descriptor into a readable label, reading the element name
 * array and that element's descriptor from the same source.
 */
package unnamed;

public final class IndexLabelMapper implements Mapper {
    public final SerialDescriptorImpl source;

    public IndexLabelMapper(SerialDescriptorImpl descriptor) {
        this.source = descriptor;
    }

    // Formats an element index as "<element name>: <serial name of the element>".
    @Override
    public final Object map(Object obj) {
        // The input must be a boxed Integer inside the element range, or the cast or array access
        // throws.
        int index = (Integer) obj;
        SerialDescriptorImpl descriptor = this.source;
        return descriptor.elementNames[index] + ": " + descriptor.getElementDescriptor(index).getSerialName();
    }
}
