/*
 * Turns Android key and generic motion events from gamepads and keyboards into per-port button and
 * stick state, then pushes that state to the emulator. Key events resolve to a KeyAction through
 * four optional binding maps and then the default map, and they either set button bits or set
 * digital stick-direction flags in a PadState. Motion events copy stick and hat axes into every
 * slot the sending device drives. Each change ends in updateEmulatorState for that port. Device
 * add and remove callbacks run on the main looper and, when activityHolder is set, show a toast
 * and reload per-device key configs.
 */
package app.input;

import android.content.Context;
import android.hardware.input.InputManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import config.ConfigMap;

import app.catalog.CoreEntry;
import app.input.handlers.BenchmarkTask;
import app.input.handlers.MainResultHandler;
import app.res.StringRes;
import text.Strings;

import com.ralvelia.raui.ui.activity.EmulatorActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

/**
 * Handles key events, motion events and device changes for physical
 * gamepads and keyboards, forwarding the resulting pad state to the emulator.
 *
 * <p>Four independent {@link PadState} slots map to emulator player ports
 * 0-3.</p>
 */
public final class GamepadInputController implements View.OnKeyListener,
                                               View.OnGenericMotionListener,
                                               InputManager.InputDeviceListener {

  /**
   * Indexed by emulator port 0-3; onKey and onGenericMotion range-check a port before indexing,
   * but updateEmulatorState relies on its callers for that.
   */
  public final PadState[] padStates = new PadState[4];

  /**
   * Main-looper handler that delivers input-device callbacks and runs the delayed START hold task,
   * so both happen on the UI thread.
   */
  public final Handler                mainHandler;
  /**
   * Returns null for a null map or an absent key code; map.data must hold a SparseArray of
   * KeyAction or the cast fails.
   */
  public static KeyAction findBinding(ConfigMap map, int keyCode) {
    if (map != null) {
      SparseArray<KeyAction> bindings = (SparseArray<KeyAction>) map.data;
      if (bindings.indexOfKey(keyCode) >= 0) return bindings.get(keyCode);
    }
    return null;
  }

  /**
   * playersFor gives the ports a device drives, which may be several; a removed device's entry is
   * dropped from deviceAssignments.
   */
  public final PlayerRegistry         devicePlayers  = new PlayerRegistry();
  public final HashSet<Integer>       modeButtonCodes;
  public final ConfigMap              keyBindings;
  public final InputManager           inputManager;
  public final MainResultHandler host;
  public       BenchmarkTask     modeHoldTask;
  public final MachineInputFeature machineFeature;

  /**
   * Searched A, B, C, D before the defaults; a null map is skipped and the first map holding a key
   * code wins, so a binding in A hides the same code in later maps.
   */
  public ConfigMap playerBindingsA;
  public ConfigMap playerBindingsB;
  public ConfigMap playerBindingsC;
  public ConfigMap playerBindingsD;

  /**
   * When null, device callbacks skip the toast and config reload; when set, its data must be an
   * EmulatorActivity.
   */
  public ConfigMap activityHolder;
  public MainResultHandler resultHandler;

  public GamepadInputController(Context ctx, SurfaceView surfaceView, MainResultHandler host) {
    mainHandler    = new Handler(Looper.getMainLooper());
    modeButtonCodes = new HashSet<>(Collections.singletonList(KeyEvent.KEYCODE_BUTTON_MODE));
    keyBindings    = new ConfigMap(16);
    this.host = host;

    // Default gamepad button bindings
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_A, 0, PAD_A);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_B, 0, PAD_B);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_X, 0, PAD_X);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_Y, 0, PAD_Y);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_L1, 0, PAD_L);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_R1, 0, PAD_R);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_L2, 0, PAD_L2);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_R2, 0, PAD_R2);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_THUMBL, 0, PAD_L3);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_THUMBR, 0, PAD_R3);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_SELECT, 0, PAD_SELECT);
    keyBindings.put(KeyEvent.KEYCODE_BUTTON_START, 0, PAD_START);
    keyBindings.put(KeyEvent.KEYCODE_DPAD_UP, 0, PAD_UP);
    keyBindings.put(KeyEvent.KEYCODE_DPAD_DOWN, 0, PAD_DOWN);
    keyBindings.put(KeyEvent.KEYCODE_DPAD_LEFT, 0, PAD_LEFT);
    keyBindings.put(KeyEvent.KEYCODE_DPAD_RIGHT, 0, PAD_RIGHT);

    // Keyboard fallbacks
    keyBindings.put(KeyEvent.KEYCODE_ENTER,      0, PAD_START);
    // Both shift keys map to SELECT, and W/A/S/D plus J/K/U/I mirror the d-pad and the A, B, X, Y
    // buttons.
    keyBindings.put(KeyEvent.KEYCODE_SHIFT_LEFT, 0, PAD_SELECT);
    keyBindings.put(KeyEvent.KEYCODE_SHIFT_RIGHT, 0, PAD_SELECT);
    keyBindings.put(KeyEvent.KEYCODE_W, 0, PAD_UP);
    keyBindings.put(KeyEvent.KEYCODE_S, 0, PAD_DOWN);
    keyBindings.put(KeyEvent.KEYCODE_A, 0, PAD_LEFT);
    keyBindings.put(KeyEvent.KEYCODE_D, 0, PAD_RIGHT);
    keyBindings.put(KeyEvent.KEYCODE_J, 0, PAD_A);
    keyBindings.put(KeyEvent.KEYCODE_K, 0, PAD_B);
    keyBindings.put(KeyEvent.KEYCODE_U, 0, PAD_X);
    keyBindings.put(KeyEvent.KEYCODE_I, 0, PAD_Y);

    // Slots are filled before the listeners are attached below, so no key or motion callback can
    // reach a null PadState.
    for (int i = 0; i < 4; i++)
      padStates[i] = new PadState();

    surfaceView.setOnKeyListener(this);
    surfaceView.setOnGenericMotionListener(this);

    inputManager = (InputManager) ctx.getSystemService(Context.INPUT_SERVICE);
    if (inputManager != null)
      inputManager.registerInputDeviceListener(this, mainHandler);

    // Optional machine-specific input feature, loaded by reflection when bundled
    Context appContext = ctx.getApplicationContext();
    MachineInputFeature feature;
    // Only the success path leaves through break; a missing class, a non-feature instance or any
    // constructor failure falls through to DEFAULT. The feature's constructor receives this
    // controller while machineFeature is still unassigned.
    loaded: {
      try {
        Object instance = Class.forName("com.ralvelia.raui.engine.input.MyArcadeTurboFeature")
            .getConstructor(Context.class, GamepadInputController.class)
            .newInstance(appContext, this);
        if (instance instanceof MachineInputFeature) {
          Log.d("MachineInputFeature",
              "Loaded machine input feature: com.ralvelia.raui.engine.input.MyArcadeTurboFeature");
          feature = (MachineInputFeature) instance;
          break loaded;
        }
      } catch (ClassNotFoundException e) {
        // Feature class not bundled; fall back to the default
      } catch (Exception e) {
        Log.e("MachineInputFeature",
            "Failed to load machine input feature: com.ralvelia.raui.engine.input.MyArcadeTurboFeature", e);
      }
      feature = MachineInputFeature.DEFAULT;
    }
    machineFeature = feature;
  }

  /**
   * Key and hat bits are merged, left-stick values past ±0.5 add d-pad bits, and a pair of
   * opposite directions both set is dropped. Example: digitalAxis gives -0.8 on X, so PAD_LEFT
   * (0x40) is set; if the hat also holds right (0x80), the pair 0xC0 is complete and both bits are
   * cleared.
   */
  public final void updateEmulatorState(int playerPort) {
    PadState pad = padStates[playerPort];
    int buttons = pad.keyButtons | pad.hatButtons;
    float lx = PadState.digitalAxis(pad.leftLeft, pad.leftRight, pad.leftX), ly = PadState.digitalAxis(pad.leftUp, pad.leftDown, pad.leftY);
    int dpad = 0;
    if (lx < -0.5f)
      dpad |= PAD_LEFT;
    if (lx > 0.5f)
      dpad |= PAD_RIGHT;
    if (ly < -0.5f)
      dpad |= PAD_UP;
    if (ly > 0.5f)
      dpad |= PAD_DOWN;
    dpad |= buttons;
    if ((dpad & PAD_MASK_LR) == PAD_MASK_LR)
      dpad &= ~PAD_MASK_LR;
    if ((dpad & PAD_MASK_UD) == PAD_MASK_UD)
      dpad &= ~PAD_MASK_UD;
    float leftX = PadState.digitalAxis(pad.leftLeft, pad.leftRight, pad.leftX), leftY = PadState.digitalAxis(pad.leftUp, pad.leftDown, pad.leftY);
    float rightX = PadState.digitalAxis(pad.rightLeft, pad.rightRight, pad.rightX), rightY = PadState.digitalAxis(pad.rightUp, pad.rightDown, pad.rightY);
    // host.activity must be an EmulatorActivity; while its emulator is null the state stays only
    // in padStates and is sent by the next update.
    EmulatorActivity activity = (EmulatorActivity) host.activity;
    if (activity.emulator != null) {
      activity.emulator.setKeyState(playerPort, dpad);
      activity.emulator.setAnalogLeftInputs(playerPort, leftX, leftY);
      activity.emulator.setAnalogRightInputs(playerPort, rightX, rightY);
    }
  }

  @Override
  public void onInputDeviceAdded(int deviceId) {
    // getDevice returns null for an unknown id, and the callback then does nothing.
    InputDevice dev = InputDevice.getDevice(deviceId);
    if (dev == null)
      return;
    int src = dev.getSources();
    // Every gamepad source bit must be present. Otherwise the joystick source alone is enough.
    if ((src & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD ||
        (src & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK) {
      List<Integer> eligible = devicePlayers.playersFor(deviceId);
      ConfigMap holder = activityHolder;
      if (holder != null) {
        String name = dev.getName();
        List<Integer> players = Collections.unmodifiableList(new ArrayList<>(eligible));
        // Player label such as "P1/P2"
        StringBuilder label = new StringBuilder();
        for (int n = 0; n < players.size(); n++) {
          if (n > 0)
            label.append('/');
          label.append('P');
          // Ports are zero-based, so ports 0 and 2 give the label P1/P3.
          label.append(players.get(n) + 1);
        }
        EmulatorActivity activity = (EmulatorActivity) holder.data;
        Toast.makeText(activity,
            activity.getString(StringRes.input_device_connected, name, label.toString()),
            Toast.LENGTH_SHORT).show();
        CoreEntry entry = activity.gameEntry;
        // Configs reload only while a game entry is loaded, keyed by its core name and its index
        // as a string.
        if (entry != null)
          activity.loadDeviceKeyConfigs(entry.core.name(), String.valueOf(entry.index));
      }
    }
  }

  /**
   * Changes to a connected device are ignored; labels and configs refresh only on add and remove.
   */
  @Override
  public void onInputDeviceChanged(int deviceId) {
  }

  @Override
  public void onInputDeviceRemoved(int deviceId) {
    InputDevice dev = InputDevice.getDevice(deviceId);
    // A device that is already gone has no InputDevice, so a label built from its id is shown
    // instead.
    String name = dev != null ? dev.getName() : Strings.concat(deviceId, "Device #");
    devicePlayers.deviceAssignments.remove(deviceId);
    ConfigMap holder = activityHolder;
    if (holder != null) {
      EmulatorActivity activity = (EmulatorActivity) holder.data;
      Toast.makeText(activity,
          activity.getString(StringRes.input_device_disconnected, name),
          Toast.LENGTH_SHORT).show();
      CoreEntry entry = activity.gameEntry;
      if (entry != null)
        activity.loadDeviceKeyConfigs(entry.core.name(), String.valueOf(entry.index));
    }
  }

  /**
   * Returns true when the event is consumed, and false when the key is unbound or its port is out
   * of range, leaving the key to the view. Any action other than ACTION_DOWN counts as a release.
   */
  @Override
  public boolean onKey(View v, int keyCode, KeyEvent event) {
    // Holding START for five seconds runs the hold task
    if (keyCode == KeyEvent.KEYCODE_BUTTON_START) {
      if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
        // Cancelling first keeps at most one hold timer pending, and the repeatCount check means
        // auto-repeat events do not restart it.
        if (modeHoldTask != null) mainHandler.removeCallbacks(modeHoldTask);
        modeHoldTask = new BenchmarkTask(3, this);
        mainHandler.postDelayed(modeHoldTask, 5000);
      } else if (event.getAction() == KeyEvent.ACTION_UP) {
        if (modeHoldTask != null) {
          mainHandler.removeCallbacks(modeHoldTask);
          modeHoldTask = null;
        }
      }
    }
    // Auto-repeat downs are consumed without changing state, so a held key is applied once and
    // released by its ACTION_UP.
    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() > 0)
      return true;
    KeyAction binding = lookupBinding(keyCode);
    if (binding == null)
      return false;
    if (binding.type == -1)
      return true;
    int player = binding.port;
    if (player < 0 || player >= 4)
      return false;
    boolean pressed = event.getAction() == KeyEvent.ACTION_DOWN;
    PadState pad = padStates[player];
    // Type 1 edits only its own bits: a binding with mask 0x1 ORs 0x1 in on press and clears just
    // 0x1 on release, so other held buttons stay.
    if (binding.type == 1) {
      if (pressed)
        pad.keyButtons |= binding.buttonMask;
      else
        pad.keyButtons &= ~binding.buttonMask;
    } else if (binding.type == 5) {
      // Codes 1-8 match analogAxesByName in InputNameTables; any other code changes nothing, yet
      // the port is still updated.
      switch (binding.analogCode) {
        case 1:
          pad.leftUp = pressed;
          break;
        case 2:
          pad.leftDown = pressed;
          break;
        case 3:
          pad.leftLeft = pressed;
          break;
        case 4:
          pad.leftRight = pressed;
          break;
        case 5:
          pad.rightUp = pressed;
          break;
        case 6:
          pad.rightDown = pressed;
          break;
        case 7:
          pad.rightLeft = pressed;
          break;
        case 8:
          pad.rightRight = pressed;
          break;
        default:
          break;
      }
    }
    updateEmulatorState(player);
    return true;
  }

  /**
   * First match wins in the order A, B, C, D, then the defaults; null means no map binds the code.
   */
  public final KeyAction lookupBinding(int keyCode) {
    KeyAction binding = findBinding(playerBindingsA, keyCode);
    if (binding != null)
      return binding;
    binding = findBinding(playerBindingsB, keyCode);
    if (binding != null)
      return binding;
    binding = findBinding(playerBindingsC, keyCode);
    if (binding != null)
      return binding;
    binding = findBinding(playerBindingsD, keyCode);
    if (binding != null)
      return binding;
    return findBinding(keyBindings, keyCode);
  }

  /**
   * Reads the axes once and writes the same values into every port the device drives; with no
   * assigned ports nothing changes, yet the event is still consumed.
   */
  @Override
  public boolean onGenericMotion(View v, MotionEvent event) {
    int deviceId = event.getDeviceId();
    List<Integer> players = devicePlayers.playersFor(deviceId);
    float lx = event.getAxisValue(MotionEvent.AXIS_X),
        ly = event.getAxisValue(MotionEvent.AXIS_Y);
    float rx = event.getAxisValue(MotionEvent.AXIS_Z);
    // The right stick prefers AXIS_Z and AXIS_RZ and falls back to AXIS_RX and AXIS_RY when the
    // magnitude is under 0.01; for example, Z = 0.005 reads RX instead. The negated test also
    // falls back on NaN.
    if (!(Math.abs(rx) >= 0.01f))
      rx = event.getAxisValue(MotionEvent.AXIS_RX);
    float ry = event.getAxisValue(MotionEvent.AXIS_RZ);
    if (!(Math.abs(ry) >= 0.01f))
      ry = event.getAxisValue(MotionEvent.AXIS_RY);
    float hx = event.getAxisValue(MotionEvent.AXIS_HAT_X),
        hy = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
    for (int p : players) {
      if (p < 0 || p >= 4)
        continue;
      PadState pad = padStates[p];
      pad.leftX = lx;
      pad.leftY = ly;
      pad.rightX = rx;
      pad.rightY = ry;
      // Cleared on every event so a released hat drops its directions; hat values past ±0.5 set
      // bits, for example HAT_Y = 1.0 sets PAD_DOWN.
      pad.hatButtons = 0;
      if (hx < -0.5f)
        pad.hatButtons |= PAD_LEFT;
      if (hx > 0.5f)
        pad.hatButtons |= PAD_RIGHT;
      if (hy < -0.5f)
        pad.hatButtons |= PAD_UP;
      if (hy > 0.5f)
        pad.hatButtons |= PAD_DOWN;
      updateEmulatorState(p);
    }
    return true;
  }

  /**
   * Bit layout shared with buttonMasksByName in InputNameTables: A and X use bits 0-1, SELECT
   * through RIGHT bits 2-7, B and Y bits 8-9, and the shoulder and stick buttons bits 10-15.
   */
  private static final int PAD_A      = 1;
  private static final int PAD_B      = 1 << 8;
  private static final int PAD_X      = 1 << 1;
  private static final int PAD_Y      = 1 << 9;
  private static final int PAD_SELECT = 1 << 2;
  private static final int PAD_START  = 1 << 3;
  private static final int PAD_UP     = 1 << 4;
  private static final int PAD_DOWN   = 1 << 5;
  private static final int PAD_LEFT   = 1 << 6;
  private static final int PAD_RIGHT  = 1 << 7;
  private static final int PAD_L      = 1 << 10;
  private static final int PAD_R      = 1 << 11;
  private static final int PAD_L2     = 1 << 12;
  private static final int PAD_R2     = 1 << 13;
  private static final int PAD_L3     = 1 << 14;
  private static final int PAD_R3     = 1 << 15;
  private static final int PAD_MASK_LR = PAD_LEFT | PAD_RIGHT;
  private static final int PAD_MASK_UD = PAD_UP | PAD_DOWN;
}
