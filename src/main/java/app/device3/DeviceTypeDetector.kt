/*
 * Works out the terminal model from the build's lowercase manufacturer and model strings and
 * exposes it as DEVICE_TYPE. Detection runs once, in the object's initializer. The manufacturer
 * picks a Vendor, then each vendor branch matches the model against its own id enum.
 * isSupportedModel and deviceName derive from DEVICE_TYPE, while isOemPlatform checks the
 * manufacturer against a separate fixed list.
 */
package app.device3

import app.flow.DeviceInfo as DeviceBuild
import app.device3.TerminalModel.VellerelModel
import app.device3.TerminalModel.VellerelModel.VellerelA8
import app.device3.TerminalModel.DorvoVanModel
import app.device3.TerminalModel.DorvoVanModel.DorvoVanGeneric
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN3
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN5
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN6
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN62
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN82
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN86
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN92
import app.device3.TerminalModel.DorvoVanModel.DorvoVanN96
import app.device3.TerminalModel.DorvoVanModel.DorvoVanUn20
import app.device3.TerminalModel.OtherModel.OtherAndroid
import app.device3.TerminalModel.OtherModel.RockChipModel.RockChipEf60
import app.device3.TerminalModel.OtherModel.RockChipModel.RockChipOther
import app.device3.TerminalModel.PaxModel
import app.device3.TerminalModel.PaxModel.PaxA920
import app.device3.TerminalModel.PaxModel.MultiplePaxE800

object DeviceTypeDetector {

  val DEVICE_TYPE: TerminalModel = run {
    val manufacturer = DeviceBuild.manufacturerLower

    // Takes the first Vendor whose ids contain the manufacturer, so enum order decides overlaps;
    // no match falls to OTHER.
    when (Vendor.entries.find { manufacturer in it.ids } ?: Vendor.OTHER) {
      // PaxModelId has exactly these two entries, as the when has no else; any PAX model string
      // other than the E800 id, including unknown ones, becomes A920.
      Vendor.PAX -> when (PaxModelId.entries.find { it.id == DeviceBuild.modelLower } ?: PaxModelId.A920) {
        PaxModelId.E800 -> MultiplePaxE800.instance
        PaxModelId.A920 -> PaxA920.instance
      }

      // Below API 22, takeIf yields null and this throws, so the whole object fails to initialize
      // on such Vellerel devices.
      Vendor.VELLEREL -> when (VellerelModelKind.A8.takeIf { DeviceBuild.atLeastApi22 })  {
        // The Vellerel model string is never read, so on API 22 and above every Vellerel device
        // becomes VellerelA8.
        VellerelModelKind.A8 -> VellerelA8
        else -> throw IllegalArgumentException("This build model of the Vellerel device is not implemented! Please extend Vellerel sealed class.")
      }

      // The model string must equal a DorvoVanModelId id exactly; no match reaches the else
      // branch.
      Vendor.NEX_GO -> when (DorvoVanModelId.entries.find { it.id == DeviceBuild.modelLower }) {
        DorvoVanModelId.N3 -> DorvoVanN3.instance
        DorvoVanModelId.N5 -> DorvoVanN5.instance
        DorvoVanModelId.N6 -> DorvoVanN6.instance
        DorvoVanModelId.N62 -> DorvoVanN62.instance
        DorvoVanModelId.N82 -> DorvoVanN82.instance
        DorvoVanModelId.N86 -> DorvoVanN86.instance
        DorvoVanModelId.N92 -> DorvoVanN92.instance
        DorvoVanModelId.N96 -> DorvoVanN96.instance
        DorvoVanModelId.UN20 -> DorvoVanUn20.instance

        // Unknown DorvoVan models fall back to the generic model
        else -> DorvoVanGeneric.instance
      }

      // For unknown vendors the manufacturer itself, not the model, is matched against
      // RockChipModelId ids. Only on a match is the model checked: a model equal to the EF60 id
      // gives RockChipEf60, any other model gives RockChipOther.
      Vendor.OTHER -> when (RockChipModelId.entries.find { it.id == manufacturer }) {
        RockChipModelId.RockChip -> when (Ef60ModelId.entries.find { it.id == DeviceBuild.modelLower }) {
          Ef60ModelId.EF60 -> RockChipEf60

          else -> RockChipOther
        }

        else -> OtherAndroid
      }
    }
  }

  /**
   * Initialized after DEVICE_TYPE because of declaration order; RockChip and other Android results
   * from the OTHER branch give false.
   */
  val isSupportedModel = when (DEVICE_TYPE) {
    is VellerelModel, is PaxModel, is DorvoVanModel -> true
    else -> false
  }

  /** The detected model's name, for messages. */
  fun deviceName(): String = DEVICE_TYPE.displayName

  /**
   * Independent of Vendor detection: only these three exact lowercase manufacturer strings count,
   * whatever Vendor ids contain.
   */
  val isOemPlatform = DeviceBuild.manufacturerLower in listOf(
    "rockchip",
    "allwinner",
    "pax",
  )

}
