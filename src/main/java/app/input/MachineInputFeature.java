/*
 * A marker interface with no methods, and DEFAULT is an empty anonymous implementation of it.
 */
package app.input;

/** Input behaviour that a machine adds by bundling its own class; DEFAULT adds nothing. */
public interface MachineInputFeature {
    MachineInputFeature DEFAULT = new MachineInputFeature() {};
}
