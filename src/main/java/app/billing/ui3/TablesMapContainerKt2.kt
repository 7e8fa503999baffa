/*
 * Shows a pannable, zoomable map of one table group's tables and bills, and turns gestures, taps
 * and bill drops into TablesMapAction callbacks. Viewport state comes from the view model's
 * tablesFlow. Once that flow has emitted, scale and translation are seeded from the matching group
 * and kept in remembered state. Effects write the scale, and the translation when nothing is
 * selected, back through updateViewport. A selection animates the translation so the selected bill
 * or table sits at a fixed screen spot, and a bill dropped onto another table's outline is
 * detected by projecting both outlines on their separating axes.
 */
package app.billing.ui3

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.VectorConverter
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.IntSize
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import tables.model.TablesMapBillData
import tables.model.TablesMapTableData
import tables.model.MapPosition
import tables2.TableGroup
import tables2.Table
import app.bill.Bill
import sale.action.TablesMapAction
import geometry.axesOf
import geometry.polygonOf
import geometry.project
import tables.model.toOffset
import app.common.presentation.isTablet as isWideScreen
import app.dimens.LocalExtendedColors
import app.dimens.LocalSpacing

@Composable
internal fun TablesMapContainer(
    modifier: Modifier = Modifier,
    groupId: TableGroup.Id?,
    tables: List<TablesMapTableData>,
    bills: List<TablesMapBillData> = emptyList(),
    selectedTableId: Table.Id? = null,
    selectedBillId: Bill.BillId? = null,
    showGrid: Boolean = false,
    showActions: Boolean = false,
    isEditable: Boolean = false,
    onAction: (TablesMapAction) -> Unit
) {
    // The view model is obtained outside key(groupId), so it is kept when the group changes, while
    // everything remembered inside the key block is recreated and re-seeded from the new group.
    val viewModel: TablesMapContainerViewModel = hiltViewModel()
    key(groupId) {
        // The null initial value means nothing is composed until the flow first emits, so the
        // remember initializers below read stored viewport values instead of defaults.
        val viewportGroups by viewModel.tablesFlow.collectAsStateWithLifecycle(null)
        if (viewportGroups != null) {
            // A null groupId or an unknown group falls back to scale 1 and a zero translation.
            val currentGroup = viewportGroups?.find { it.groupId == groupId }
            val initialCenter = currentGroup?.viewportCenter?.toOffset() ?: Offset.Zero

            // remember runs its initializer only once per key, so later flow emissions never
            // overwrite a scale the user has changed.
            val scaleRef = remember { mutableFloatStateOf(currentGroup?.scale ?: 1f) }
            // An Animatable lets selection and hall centering animate the translation, while pan
            // gestures use snapTo, which cancels any running animation.
            val offsetRef = remember { Animatable(initialCenter, Offset.VectorConverter) }
            // Holds the translation saved at the moment of a table or bill click, so clearing the
            // selection can return to it.
            val centerRef = remember { mutableStateOf<Offset?>(null) }
            // Used as a key further down, so each finished selection animation rebuilds the
            // outline maps from fresh layout positions.
            val lastScrollTimeRef = remember { mutableStateOf<Long?>(null) }
            val billSizeRef = remember { mutableStateOf<IntSize?>(null) }
            val containerSizeRef = remember { mutableStateOf(IntSize.Zero) }
            val isWide = isWideScreen()
            val scope = rememberCoroutineScope()

            // LaunchedEffect restarts only when the key value changes, so the action fires once
            // per distinct bill size, not once per layout pass.
            LaunchedEffect(billSizeRef.value) {
                billSizeRef.value?.let { onAction(TablesMapAction.BillItemSizeChange(it)) }
            }

            // Keep the view model's selected group in sync
            LaunchedEffect(groupId) { if (groupId != null) viewModel.viewportState.value = TableGroup.Id(groupId.value) }

            // Persists every scale change, whether it comes from a pinch or from the zoom
            // controls.
            LaunchedEffect(scaleRef.floatValue) {
                groupId?.let { viewModel.updateViewport(it.value, ScaleTableLambda(scaleRef.floatValue)) }
            }

            // The translation is saved only while nothing is selected, so the temporary centering
            // on a selection is never stored as the group's viewport; during an animation this
            // effect restarts on every frame.
            LaunchedEffect(offsetRef.value) {
                if (selectedTableId == null && selectedBillId == null) {
                    groupId?.let {
                        val center = offsetRef.value
                        viewModel.updateViewport(it.value, MoveTableLambda(MapPosition(center.x, center.y)))
                    }
                }
            }

            // A bill position takes precedence over a table position; when neither is found the
            // effect returns without animating or updating the scroll time.
            LaunchedEffect(selectedTableId, selectedBillId) {
                if (selectedTableId != null || selectedBillId != null) {
                    val position =
                        bills.find { it.billId == selectedBillId }?.position
                            ?: tables.find { it.id == selectedTableId }?.position
                            ?: return@LaunchedEffect
                    // graphicsLayer scales about the container centre, so a map point p appears at
                    // centre + scale·(p − centre) + translation, and each target below solves that
                    // equation for the translation.
                    val containerSize = containerSizeRef.value
                    val center = Offset(containerSize.width * 0.5f, containerSize.height * 0.5f)
                    val billWidth = billSizeRef.value?.width?.toFloat() ?: 0f
                    val billHeight = billSizeRef.value?.height?.toFloat() ?: 0f
                    // Translation that moves the selected position to the visible target spot
                    val target = if (isWide) {
                        Offset(
                            containerSize.width * 0.6f / 2 - scaleRef.floatValue * (position.x - center.x) - center.x - billWidth / 2,
                            containerSize.height * 0.5f - scaleRef.floatValue * (position.y - center.y) - center.y - billHeight / 2
                        )
                    } else {
                        Offset(
                            containerSize.width * 0.5f - scaleRef.floatValue * (position.x - center.x) - center.x - billWidth / 2,
                            containerSize.height * 0.3f / 2 - scaleRef.floatValue * (position.y - center.y) - center.y - billHeight / 2
                        )
                    }
                    // animateTo suspends until the animation ends, so the time stamp below is set
                    // only when the animation completes and not when a newer selection cancels it.
                    offsetRef.animateTo(target, tween(300, easing = LinearEasing))
                } else {
                    // When the selection is cleared, the map returns to the translation saved on
                    // click, or to the group's stored centre.
                    offsetRef.animateTo(centerRef.value ?: initialCenter, tween(300, easing = LinearEasing))
                }
                lastScrollTimeRef.value = System.currentTimeMillis()
            }

            Box(
                modifier = modifier
                    .background(LocalExtendedColors.current.material.background)
                    .onSizeChanged { containerSizeRef.value = it }
                    .pointerInput(Unit) {
                        // The zoom factor multiplies the current scale, and the result is clamped
                        // to 0.5–2; for example 1.8 × 1.25 = 2.25 becomes 2. The pan is added in
                        // screen pixels.
                        detectTransformGestures { _, pan, zoom, _ ->
                            val scale = scaleRef.floatValue * zoom
                            scaleRef.floatValue = scale.coerceIn(0.5f, 2f)
                            scope.launch { offsetRef.snapTo(offsetRef.value + pan) }
                        }
                    }
                    .pointerInput(scaleRef.floatValue, offsetRef) {
                        // This inverts the graphicsLayer transform: with size 1000×800, scale 2,
                        // translation (100,0) and a tap at (700,400), it gives (500 + 100/2, 400)
                        // = (550,400).
                        detectTapGestures(onTap = { tap ->
                            // Convert the tapped screen point to map coordinates
                            val center = Offset(size.width * 0.5f, size.height * 0.5f)
                            val x = center.x + (tap.x - center.x - offsetRef.value.x) / scaleRef.floatValue
                            val y = center.y + (tap.y - center.y - offsetRef.value.y) / scaleRef.floatValue
                            onAction(TablesMapAction.MapClick(Offset(x, y)))
                        })
                    }) {
                // All children share this one transform, so their on-screen bounds include both
                // scale and translation.
                Box(
                    modifier = Modifier
                        .graphicsLayer(
                            scaleX = scaleRef.floatValue,
                            scaleY = scaleRef.floatValue,
                            translationX = offsetRef.value.x,
                            translationY = offsetRef.value.y
                        )
                        .fillMaxSize()
                ) {
                    if (showGrid)
                        DrawGridBackground()

                    // Changing the scale or finishing a scroll discards both outline maps, so no
                    // outline from an older transform is used to test a drop; the maps refill as
                    // the children are laid out again.
                    key(scaleRef.floatValue, lastScrollTimeRef.value) {
                        val tableLimitsRef = remember { SnapshotStateMap<Table.Id, List<Offset>>() }
                        val billLimitsRef = remember { SnapshotStateMap<Bill.BillId, List<Offset>>() }

                        // Draw Tables
                        tables.forEach { table ->
                            key(table.id to table.position) {
                                // The key includes the position, so a table that has been moved is
                                // recreated instead of reused.
                                TableMapIcon(
                                    table = table,
                                    isSelected = table.id == selectedTableId,
                                    isEditable = isEditable,
                                    modifier = Modifier.onGloballyPositioned { coordinates ->
                                        tableLimitsRef[table.id] = polygonOf(
                                            coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true),
                                            table.rotation
                                        )
                                    },
                                    shape = table.type,
                                    onClick = {
                                        if (selectedTableId == null) centerRef.value = offsetRef.value
                                        onAction(TablesMapAction.TableClick(it))
                                    },
                                    onDrop = { id, offset -> onAction(TablesMapAction.TableDrop(id, offset)) }
                                )
                            }
                        }

                        // Draw Bills
                        bills.forEach { bill ->
                            key(bill.billId to bill.position) {
                                TablesMapBillItem(
                                    bill = bill,
                                    highlighted = bill.billId == selectedBillId,
                                    modifier = Modifier.onGloballyPositioned { coordinates ->
                                        billLimitsRef[bill.billId] = polygonOf(
                                            coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true),
                                            0f
                                        )
                                        // Every bill writes here, so the stored size is that of
                                        // whichever bill was laid out last.
                                        billSizeRef.value = coordinates.size
                                    },
                                    onDropped = { billId ->
                                        if (selectedBillId == null) centerRef.value = offsetRef.value
                                        onAction(TablesMapAction.BillClick(billId = billId))
                                    },
                                    onBillDrop = { billId ->
                                        val billPolygon = billLimitsRef[billId]
                                        if (billPolygon != null) {
                                            // First table whose outline overlaps the bill on every separating axis
                                            val tableId = tableLimitsRef.filter { (_, polygon) ->
                                                (axesOf(billPolygon) + axesOf(polygon)).all { axis ->
                                                    val (billMin, billMax) = project(billPolygon, axis)
                                                    val (tableMin, tableMax) = project(polygon, axis)
                                                    billMin != null && billMax != null && tableMin != null && tableMax != null &&
                                                        !(billMax < tableMin) && !(tableMax < billMin)
                                                }
                                            }.keys.toList().firstOrNull()
                                            if (tableId != null && tableId != bill.tableId) {
                                                onAction(TablesMapAction.BillMovedToDifferentTable(billId, tableId))
                                                true
                                            } else {
                                                false
                                            }
                                        } else {
                                            false
                                        }
                                    }
                                )
                            }
                        }
                    }
                }
                // Zoom controls are hidden while a table or bill is selected; a scale they set is
                // persisted by the scale effect above.
                if (selectedBillId == null && selectedTableId == null) {
                    ZoomControls(scale = scaleRef.floatValue, onScaleChange = {
                        scaleRef.floatValue = it
                    })
                }
                // On narrow screens the bottom padding adds the zoom controls' height, so this
                // overlay sits above them.
                val endPadding = if (isWideScreen()) LocalSpacing.current.large * 2 else LocalSpacing.current.large
                val bottomPadding =
                    if (isWideScreen()) LocalSpacing.current.large * 2
                    else LocalSpacing.current.medium * 2 + ZoomControlsHeight
                // The overlay is another TablesMapContainer, which takes a hall-choice callback
                // and an add-table callback.
                TablesMapContainer(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(end = endPadding, bottom = bottomPadding),
                    showAddButton = showActions,
                    onChoseHallClick = {
                        scope.launch {
                            // Center the map on the middle of all tables
                            if (tables.isEmpty()) return@launch
                            // The translation −scale·(middle − centre) puts the tables' average
                            // position at the container centre; with scale 1.5, centre (500,400)
                            // and middle (600,300) it is (−150, 150).
                            val containerSize = containerSizeRef.value
                            val center = Offset(containerSize.width * 0.5f, containerSize.height * 0.5f)
                            val middleX = tables.map { it.position.x }.average().toFloat()
                            val middleY = tables.map { it.position.y }.average().toFloat()
                            offsetRef.animateTo(
                                Offset(
                                    -scaleRef.floatValue * (middleX - center.x),
                                    -scaleRef.floatValue * (middleY - center.y)
                                ),
                                tween(300, easing = LinearEasing)
                            )
                        }
                    },
                    onAddNewTableClick = { onAction(TablesMapAction.AddNewTable) }
                )
            }
        }
    }
}
