/*
 * A stand-in for the coin machine behind the native library `coin-lib`, whose JNI calls
 * com.zalbenix.coinmodule.control.CoinMachine declares. Neither the machine nor the library is
 * present here. [CoinLib] holds the members of those calls, under their names, and does the machine's
 * work: ten tubes with the denominations and coin counts that a run (the system property
 * `fiskalpro.coin.tubes`, e.g. `0.50:20,1.00:20,2.00:20`) or a test ([CoinLib.attach]) sets; a coin
 * that a run or test inserts ([CoinLib.insertCoin]) goes into its tube while accepting is enabled and
 * is reported, else it is rejected; a payout takes coins out of a tube as far as it holds them and is
 * reported. Each answer goes out as the command code and data that the app's command loop reads
 * (getCommandFromJni). With no tubes set, opening the device fails. How the JNI calls reach it is the
 * host's business: under Robolectric a shadow of CoinMachine hands them on. It is not the library.
 */
package coinlib

import java.math.BigDecimal
import java.util.concurrent.LinkedBlockingQueue

object CoinLib {
    /** One tube of the machine: its denomination, its coins and its input and output switches. */
    class Tube(val value: BigDecimal, var count: Int, var inputEnabled: Boolean = true, var outputEnabled: Boolean = true)

    private class Command(val code: Int, val data: ByteArray)

    private val queue = LinkedBlockingQueue<Command>()

    /** The tubes (at most ten), empty while no machine is attached. */
    @Volatile
    var tubes: List<Tube> = parse(System.getProperty("fiskalpro.coin.tubes"))
        private set

    @Volatile
    var accepting = false
        private set

    /** The value of all coins paid out since the machine was attached. */
    @Volatile
    var dispensed: BigDecimal = BigDecimal.ZERO
        private set

    /** The nation code that the machine reports for its coins. */
    var nationCode: Int = 1

    /** Attaches a machine whose tubes hold [denominations] with [counts] coins each. */
    @JvmStatic
    fun attach(denominations: List<BigDecimal>, counts: List<Int>) {
        tubes = denominations.take(10).mapIndexed { i, value -> Tube(value, counts.getOrElse(i) { 0 }) }
        queue.clear()
        accepting = false
        dispensed = BigDecimal.ZERO
    }

    @JvmStatic
    fun detach() {
        tubes = emptyList()
        queue.clear()
    }

    /**
     * A coin of [value] put into the machine. Accepted into the first tube of its denomination that
     * takes input while accepting is on (error code 0), else rejected (error code 2, no tube).
     */
    @JvmStatic
    fun insertCoin(value: BigDecimal) {
        val index = tubes.indexOfFirst { it.value.compareTo(value) == 0 && it.inputEnabled }
        val accepted = accepting && index >= 0
        if (accepted) tubes[index].count++
        val (unscaled, power) = encode(value)
        val route = if (accepted) index + 1 else 0
        send(4, byteArrayOf(nationCode.toByte(), 0, 0, 0, unscaled.toByte(), (unscaled shr 8).toByte(), power.toByte(), 0,
            if (accepted) 0 else 2, route.toByte(), route.toByte()))
    }

    private fun send(code: Int, data: ByteArray) {
        queue.add(Command(code, data))
    }

    private fun encode(value: BigDecimal): Pair<Int, Int> {
        val power = maxOf(value.stripTrailingZeros().scale(), 0)
        return value.movePointRight(power).toInt() to power
    }

    private fun parse(spec: String?): List<Tube> = spec.orEmpty().split(',').filter { it.contains(':') }.take(10).map {
        val (value, count) = it.split(':')
        Tube(BigDecimal(value.trim()), count.trim().toInt())
    }

    private fun tube(index: Int): Tube? = tubes.getOrNull(index)

    private fun counts() = ByteArray(10) { (tube(it)?.count ?: 0).coerceAtMost(255).toByte() }

    @JvmStatic
    fun openDeviceFromJni(deviceName: String): Boolean = tubes.isNotEmpty()

    /** Takes the next answer of the machine: its data into [data], its length into [commandByte][0]; 0 when there is none. */
    @JvmStatic
    fun getCommandFromJni(commandByte: IntArray, data: ByteArray): Int {
        val command = queue.poll() ?: return 0
        command.data.copyInto(data, 0, 0, minOf(command.data.size, data.size))
        commandByte[0] = command.data.size
        return command.code
    }

    /** The machine's serial line: nothing to read but what the commands queue, so it waits a little. */
    @JvmStatic
    fun receiveDataFromJni() {
        Thread.sleep(10)
    }

    @JvmStatic
    fun setCoinEnableFromJni(isEnable: Boolean): Boolean {
        accepting = isEnable && tubes.isNotEmpty()
        return tubes.isNotEmpty()
    }

    @JvmStatic
    fun setCoinDisableFromJni(): Boolean {
        accepting = false
        return tubes.isNotEmpty()
    }

    /** Ten input flags, then ten output flags. */
    @JvmStatic
    fun setTubeEnableFromJni(tubeEnable: ByteArray): Boolean {
        tubes.forEachIndexed { i, tube ->
            tube.inputEnabled = tubeEnable.getOrElse(i) { 1 }.toInt() != 0
            tube.outputEnabled = tubeEnable.getOrElse(i + 10) { 1 }.toInt() != 0
        }
        return tubes.isNotEmpty()
    }

    @JvmStatic
    fun initNumFromJni(defaultNumber: ByteArray): Boolean {
        tubes.forEachIndexed { i, tube -> if (i < defaultNumber.size) tube.count = defaultNumber[i].toInt() and 0xff }
        return tubes.isNotEmpty()
    }

    /** Pays out up to [changeNum] coins of tube [changeClass] (1-based) and reports how many came out; error 1 when fewer. */
    @JvmStatic
    fun outputCoinFromJni(changeNum: Byte, changeClass: Byte): Boolean {
        val tubeId = changeNum.toInt() and 0xff
        val wanted = changeClass.toInt() and 0xff
        val tube = tube(tubeId - 1) ?: return false
        val paid = if (tube.outputEnabled) minOf(wanted, tube.count) else 0
        tube.count -= paid
        dispensed = dispensed.add(tube.value.multiply(BigDecimal(paid)))
        val error = if (paid < wanted) 1 else 0
        send(11, byteArrayOf((tubeId and 0x0f or (error shl 4)).toByte(), paid.toByte()))
        return true
    }

    @JvmStatic
    fun askTubeNumberFromJni(): Boolean {
        if (tubes.isEmpty()) return false
        send(15, counts())
        return true
    }

    @JvmStatic
    fun askMachineStateFromJni(): Boolean {
        if (tubes.isEmpty()) return false
        val installed = (0 until tubes.size).fold(0) { bits, i -> bits or (1 shl i) }
        val data = ByteArray(38)
        data[0] = 0
        data[4] = installed.toByte()
        data[5] = (installed shr 8).toByte()
        data[6] = installed.toByte()
        data[7] = (installed shr 8).toByte()
        counts().copyInto(data, 8)
        for (i in 0 until 10) {
            data[18 + i] = if (tube(i)?.inputEnabled != false) 1 else 0
            data[28 + i] = if (tube(i)?.outputEnabled != false) 1 else 0
        }
        send(5, data)
        return true
    }

    private fun version(moduleType: Int): Boolean {
        if (tubes.isEmpty()) return false
        send(2, byteArrayOf(moduleType.toByte(), 0, 1, 0))
        return true
    }

    @JvmStatic
    fun askMainVersionFromJni(): Boolean = version(21)

    @JvmStatic
    fun askFrontTubeVersionFromJni(): Boolean = version(22)

    @JvmStatic
    fun askBackTubeVersionFromJni(): Boolean = version(23)

    /** The nation table: twelve bytes a tube (nation, year, emission, value, power). */
    @JvmStatic
    fun askMachineNationFromJni(): Boolean {
        if (tubes.isEmpty()) return false
        val data = ByteArray(120)
        tubes.forEachIndexed { i, tube ->
            val (unscaled, power) = encode(tube.value)
            data[i * 12] = nationCode.toByte()
            data[i * 12 + 4] = unscaled.toByte()
            data[i * 12 + 5] = (unscaled shr 8).toByte()
            data[i * 12 + 6] = power.toByte()
        }
        send(8, data)
        return true
    }

    /** The detection settings: forty bytes a tube (nation, year, value, power). */
    @JvmStatic
    fun askModuleSettingFromJni(): Boolean {
        if (tubes.isEmpty()) return false
        val data = ByteArray(400)
        tubes.forEachIndexed { i, tube ->
            val (unscaled, power) = encode(tube.value)
            data[i * 40] = nationCode.toByte()
            data[i * 40 + 4] = unscaled.toByte()
            data[i * 40 + 5] = (unscaled shr 8).toByte()
            data[i * 40 + 6] = power.toByte()
        }
        send(14, data)
        return true
    }

    @JvmStatic
    fun askCoinMacInfoFromJni(): Boolean {
        if (tubes.isEmpty()) return false
        send(18, ByteArray(30) { if (it < 12) "COIN-STANDIN".toByteArray()[it] else 0 })
        return true
    }
}
