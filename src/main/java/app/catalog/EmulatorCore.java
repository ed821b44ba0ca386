/*
 * Defines a fixed set of emulator cores, each pairing a label with the file name of its shared
 * library. A static map turns a label string back into its constant. CoreEntry stores one of these
 * constants per entry.
 */
package app.catalog;

import java.util.HashMap;

public enum EmulatorCore {
	/**
	 * Each constant passes its label first, then its library name. In every constant the label
	 * equals the constant's own name, and each library name ends in _libretro_android.so.
	 */
	PicoDrive("PicoDrive", "picodrive_libretro_android.so"),
	PicoDrivePortrait("PicoDrivePortrait", "picodrive_portrait_libretro_android.so"),
    FBNeo("FBNeo", "fbneo_libretro_android.so"),
    FBNeoCPS1("FBNeoCPS1", "fbneo_cps1_libretro_android.so"),
    FBNeoCPS2("FBNeoCPS2", "fbneo_cps2_libretro_android.so"),
    FBNeoCisCheat("FBNeoCisCheat", "fbneo_cischeat_libretro_android.so"),
    FBNeoNamcos2("FBNeoNamcos2", "fbneo_namcos2_libretro_android.so"),
	MAME2003Plus("MAME2003Plus", "mame2003_plus_libretro_android.so"),
	MAME2010("MAME2010", "mame2010_libretro_android.so"),
	PCSXReARMed("PCSXReARMed", "pcsx_rearmed_libretro_android.so"),
	GPSP("GPSP", "gpsp_libretro_android.so"),
	FCEUMM("FCEUMM", "fceumm_libretro_android.so"),
	SNES9X2005("SNES9X2005", "snes9x2005_libretro_android.so"),
	SNES9X2010("SNES9X2010", "snes9x2010_libretro_android.so"),
	GenesisPlusGX("GenesisPlusGX", "genesis_plus_gx_libretro_android.so"),
	GenesisPlusGXWide("GenesisPlusGXWide", "genesis_plus_gx_wide_libretro_android.so"),
	ClownMDEmu("ClownMDEmu", "clownmdemu_libretro_android.so"),
	VBam("VBam", "vbam_libretro_android.so");

	/**
	 * Keys are typed here rather than read from label, so each new constant needs its own put.
	 * Lookup is case-sensitive.
	 */
	public static final HashMap<String, EmulatorCore> coresByLabel = new HashMap<String, EmulatorCore>();
	static {
        // This block runs after every constant above is built, so no value put here is null. A
        // repeated key would let the later put replace the earlier one. All 18 constants are put
        // exactly once, so each label resolves.
        coresByLabel.put("FBNeo", FBNeo);
        coresByLabel.put("FBNeoCPS1", FBNeoCPS1);
        coresByLabel.put("FBNeoCPS2", FBNeoCPS2);
        coresByLabel.put("FBNeoCisCheat", FBNeoCisCheat);
        coresByLabel.put("FBNeoNamcos2", FBNeoNamcos2);
		coresByLabel.put("MAME2003Plus", MAME2003Plus);
		coresByLabel.put("MAME2010", MAME2010);
		coresByLabel.put("PicoDrive", PicoDrive);
		coresByLabel.put("PicoDrivePortrait", PicoDrivePortrait);
		coresByLabel.put("PCSXReARMed", PCSXReARMed);
		coresByLabel.put("GPSP", GPSP);
		coresByLabel.put("FCEUMM", FCEUMM);
        coresByLabel.put("SNES9X2005", SNES9X2005);
		coresByLabel.put("SNES9X2010", SNES9X2010);
        coresByLabel.put("GenesisPlusGX", GenesisPlusGX);
		coresByLabel.put("GenesisPlusGXWide", GenesisPlusGXWide);
        coresByLabel.put("ClownMDEmu", ClownMDEmu);
		coresByLabel.put("VBam", VBam);
	}

	/**
	 * The key under which coresByLabel stores the constant; for every constant here it matches
	 * name().
	 */
	public final String label;

	public final String libraryName;

	/**
	 * Enum constructors are implicitly private, so only the constants declared above ever exist.
	 */
	private EmulatorCore(String label, String libraryName) {
		this.label = label;
		this.libraryName = libraryName;
	}
}
