/*
 * Name tables for configuration text: key names to Android key codes, pad button names to the bit
 * masks GamepadInputController uses, and analog direction names to the codes 1-8 its onKey
 * handles. Each static block fills one table and then builds its inverse, an unmodifiable
 * code-to-name view of a fresh map, so entries added later are not seen by the inverse.
 * parseKeyCode turns a name or a decimal string into a key code.
 */
package app.input;

import android.view.KeyEvent;

import collections.MapUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract and entirely static, so it is used only through its tables and methods.
 */
public abstract class InputNameTables {

  /**
   * Several names share a code, such as L1 and BUTTON_L1, or L3, BUTTON_L3 and BUTTON_THUMBL; the
   * inverse, keyed by code, keeps a single name for each.
   */
  public static final HashMap<String, Integer> buttonCodesByName = new HashMap<>(80);
  public static final Map<Integer, String> buttonNamesByCode;

  static {
    buttonCodesByName.put("BUTTON_A",               KeyEvent.KEYCODE_BUTTON_A);
    buttonCodesByName.put("BUTTON_B",               KeyEvent.KEYCODE_BUTTON_B);
    buttonCodesByName.put("BUTTON_X",               KeyEvent.KEYCODE_BUTTON_X);
    buttonCodesByName.put("BUTTON_Y",               KeyEvent.KEYCODE_BUTTON_Y);
    buttonCodesByName.put("BUTTON_L1",             KeyEvent.KEYCODE_BUTTON_L1);
    buttonCodesByName.put("BUTTON_R1",             KeyEvent.KEYCODE_BUTTON_R1);
    buttonCodesByName.put("L1",             KeyEvent.KEYCODE_BUTTON_L1);
    buttonCodesByName.put("R1",             KeyEvent.KEYCODE_BUTTON_R1);
    buttonCodesByName.put("BUTTON_L2",             KeyEvent.KEYCODE_BUTTON_L2);
    buttonCodesByName.put("BUTTON_R2",             KeyEvent.KEYCODE_BUTTON_R2);
    buttonCodesByName.put("L2",             KeyEvent.KEYCODE_BUTTON_L2);
    buttonCodesByName.put("R2",             KeyEvent.KEYCODE_BUTTON_R2);
    buttonCodesByName.put("BUTTON_THUMBL",          KeyEvent.KEYCODE_BUTTON_THUMBL);
    buttonCodesByName.put("BUTTON_THUMBR",          KeyEvent.KEYCODE_BUTTON_THUMBR);
    buttonCodesByName.put("BUTTON_L3",         KeyEvent.KEYCODE_BUTTON_THUMBL);
    buttonCodesByName.put("BUTTON_R3",         KeyEvent.KEYCODE_BUTTON_THUMBR);
    buttonCodesByName.put("L3",         KeyEvent.KEYCODE_BUTTON_THUMBL);
    buttonCodesByName.put("R3",         KeyEvent.KEYCODE_BUTTON_THUMBR);
    buttonCodesByName.put("BUTTON_SELECT",       KeyEvent.KEYCODE_BUTTON_SELECT);
    buttonCodesByName.put("BUTTON_START",        KeyEvent.KEYCODE_BUTTON_START);
    buttonCodesByName.put("BUTTON_MODE",       KeyEvent.KEYCODE_BUTTON_MODE);
    buttonCodesByName.put("SELECT",       KeyEvent.KEYCODE_BUTTON_SELECT);
    buttonCodesByName.put("START",        KeyEvent.KEYCODE_BUTTON_START);
    buttonCodesByName.put("MODE",       KeyEvent.KEYCODE_BUTTON_MODE);
    buttonCodesByName.put("DPAD_UP",    KeyEvent.KEYCODE_DPAD_UP);
    buttonCodesByName.put("DPAD_DOWN",  KeyEvent.KEYCODE_DPAD_DOWN);
    buttonCodesByName.put("DPAD_LEFT",  KeyEvent.KEYCODE_DPAD_LEFT);
    buttonCodesByName.put("DPAD_RIGHT", KeyEvent.KEYCODE_DPAD_RIGHT);

    buttonCodesByName.put("BUTTON_1", KeyEvent.KEYCODE_BUTTON_1);
    buttonCodesByName.put("BUTTON_2", KeyEvent.KEYCODE_BUTTON_2);
    buttonCodesByName.put("BUTTON_3", KeyEvent.KEYCODE_BUTTON_3);
    buttonCodesByName.put("BUTTON_4", KeyEvent.KEYCODE_BUTTON_4);
    buttonCodesByName.put("ENTER", KeyEvent.KEYCODE_ENTER);
    buttonCodesByName.put("BACK", KeyEvent.KEYCODE_BACK);
    buttonCodesByName.put("MENU", KeyEvent.KEYCODE_MENU);
    
    // Common keyboard keys
    buttonCodesByName.put("SHIFT_LEFT", KeyEvent.KEYCODE_SHIFT_LEFT);
    buttonCodesByName.put("SHIFT_RIGHT", KeyEvent.KEYCODE_SHIFT_RIGHT);
    buttonCodesByName.put("W", KeyEvent.KEYCODE_W);
    // Here A is the keyboard key; in buttonMasksByName the same string names the pad button, so a
    // name's meaning depends on the table it is looked up in.
    buttonCodesByName.put("A", KeyEvent.KEYCODE_A);
    buttonCodesByName.put("S", KeyEvent.KEYCODE_S);
    buttonCodesByName.put("D", KeyEvent.KEYCODE_D);
    buttonCodesByName.put("J", KeyEvent.KEYCODE_J);
    buttonCodesByName.put("K", KeyEvent.KEYCODE_K);
    buttonCodesByName.put("U", KeyEvent.KEYCODE_U);
    buttonCodesByName.put("I", KeyEvent.KEYCODE_I);

    buttonNamesByCode = invertMap(buttonCodesByName);
  }

  public static final HashMap<String, Integer> buttonMasksByName = new HashMap<>(32);
  public static final Map<Integer, String> buttonMaskNames;

  static {
    // Values equal the PAD_* constants in GamepadInputController, one bit each across the low 16
    // bits.
    buttonMasksByName.put("A",      0x0001);
    buttonMasksByName.put("B", 0x0100);
    buttonMasksByName.put("X",      0x0002);
    buttonMasksByName.put("Y", 0x0200);
    buttonMasksByName.put("SELECT", 0x0004);
    buttonMasksByName.put("START",  0x0008);
    buttonMasksByName.put("UP",     0x0010);
    buttonMasksByName.put("DOWN",   0x0020);
    buttonMasksByName.put("LEFT",   0x0040);
    buttonMasksByName.put("RIGHT",  0x0080);
    buttonMasksByName.put("L",      0x0400);
    buttonMasksByName.put("R",      0x0800);
    buttonMasksByName.put("L2",     0x1000);
    buttonMasksByName.put("R2",     0x2000);
    buttonMasksByName.put("L3",     0x4000);
    buttonMasksByName.put("R3",     0x8000);

    buttonMaskNames = invertMap(buttonMasksByName);
  }

  public static final HashMap<String, Integer> analogAxesByName = new HashMap<>(16);
  public static final Map<Integer, String> analogNamesByCode;

  static {
    // These codes are the analogCode cases in GamepadInputController.onKey: 1-4 for the left stick
    // and 5-8 for the right.
    analogAxesByName.put("LEFT_ANALOG_UP",    1);
    analogAxesByName.put("LEFT_ANALOG_DOWN",  2);
    analogAxesByName.put("LEFT_ANALOG_LEFT",  3);
    analogAxesByName.put("LEFT_ANALOG_RIGHT", 4);
    analogAxesByName.put("RIGHT_ANALOG_UP",    5);
    analogAxesByName.put("RIGHT_ANALOG_DOWN",  6);
    analogAxesByName.put("RIGHT_ANALOG_LEFT",  7);
    analogAxesByName.put("RIGHT_ANALOG_RIGHT", 8);

    analogNamesByCode = invertMap(analogAxesByName);
  }

  /**
   * The source must map String keys to Integer values or the casts throw ClassCastException; the
   * result wraps a new map, so it does not follow later changes to the source.
   */
  public static Map invertMap(HashMap source) {
    HashMap inverted = new HashMap(source.size());
    for (Map.Entry entry : (Set<Map.Entry>) source.entrySet()) {
      MapUtils.putKeyed(inverted,(Integer) entry.getValue(),(String) entry.getKey());
    }
    return Collections.unmodifiableMap(inverted);
  }

  /**
   * Unknown names fall back to a decimal parse: "l1" upper-cases to L1 and gives
   * KEYCODE_BUTTON_L1, "96" gives 96 without a check, and null or "abc" give -1, so -1 means no
   * key.
   */
  public static int parseKeyCode(String name) {
    if (name == null) return -1;
    Integer code = buttonCodesByName.get(name.toUpperCase(Locale.ROOT));
    if (code != null) return code;
    try { return Integer.parseInt(name); } catch (NumberFormatException e) { return -1; }
  }

}
