/*
 * Registers the mod's blocks, items, entity types and creative tab through Architectury deferred
 * registers, and exposes the hooks that platform entry points call. The static initializer queues
 * every stool variant as a block plus a throwable item and records the item suppliers in ordered
 * maps keyed by color or name. Entries are only queued at class load; init submits them, and the
 * helpers that call get() on the stored suppliers (dispenser setup, tab icon, tab contents) depend
 * on that registration having completed. Config is loaded in init, and fillCreativeTab reads it
 * when choosing what to list.
 */
package com.valtatia.valtatia;

import com.valtatia.valtatia.config.ModConfig;
import com.valtatia.valtatia.config.OutputCounts;
import com.valtatia.valtatia.integration.CreateContraptionIntegration;
import com.valtatia.valtatia.stool.FaceStoolBlock;
import com.valtatia.valtatia.stool.FlyingStool;
import com.valtatia.valtatia.stool.SeatEntity;
import com.valtatia.valtatia.stool.StackableStoolBlock;
import com.valtatia.valtatia.stool.StoolBlock;
import com.valtatia.valtatia.stool.StoolDispenserBehavior;
import com.valtatia.valtatia.stool.StoolSupportBlock;
import com.valtatia.valtatia.stool.ThrowableStoolItem;

import dev.architectury.registry.registries.DeferredRegister;
import dev.architectury.registry.registries.RegistrySupplier;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DispenserBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ValtaTia {
    public static final String MOD_ID = "valtatia";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * The order here sets the registration order and the map keys of both colored families, and
     * "red" must stay in the list because creativeTabIcon looks it up by that key.
     */
    public static final String[] COLORS = {"white", "red", "green", "blue", "purple", "yellow"};

    /**
     * These registers must be declared above every field that registers into them, since static
     * initializers run in textual order and a later declaration would still be null when
     * RABBIT_BLOCK is built.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(MOD_ID, Registries.BLOCK);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(MOD_ID, Registries.ITEM);
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(MOD_ID, Registries.ENTITY_TYPE);
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(MOD_ID, Registries.CREATIVE_MODE_TAB);

    /**
     * LinkedHashMap keeps insertion order, so the creative tab lists variants in the order the
     * static block queued them.
     */
    public static final Map<String, RegistrySupplier<StoolBlock>> STOOL_BLOCKS = new LinkedHashMap<>();
    public static final Map<String, RegistrySupplier<ThrowableStoolItem>> STOOL_ITEMS = new LinkedHashMap<>();
    /**
     * Kept apart from STOOL_ITEMS so chairs are counted separately in init and appended after the
     * stools in the creative tab.
     */
    public static final Map<String, RegistrySupplier<ThrowableStoolItem>> VERGIL_CHAIR_ITEMS = new LinkedHashMap<>();

    /**
     * Goes through registerBlock, so it also gets a plain BlockItem; zero hardness lets it break
     * instantly.
     */
    public static final RegistrySupplier<Block> RABBIT_BLOCK = registerBlock("rabbit_block", () ->
            new Block(blockProperties("rabbit_block").strength(0.0F, 1.0F).sound(SoundType.WOOL)));

    /**
     * Registered straight on BLOCKS, so it has no item; noLootTable makes it drop nothing, and it
     * breaks instantly by hardness yet has very large blast resistance.
     */
    public static final RegistrySupplier<StoolSupportBlock> STOOL_SUPPORT = BLOCKS.register(
            "stool_support",
            () -> new StoolSupportBlock(blockProperties("stool_support")
                    .noOcclusion()
                    .noLootTable()
                    .strength(0.0F, 3_600_000.0F))
    );

    /**
     * A 1.5 by 1.5 box, tracked by clients within 8 chunks and synced every 5 ticks.
     */
    public static final RegistrySupplier<EntityType<FlyingStool>> FLYING_STOOL = ENTITY_TYPES.register(
            "flying_stool",
            () -> EntityType.Builder.of(FlyingStool::new, MobCategory.MISC)
                    .sized(1.5F, 1.5F)
                    .clientTrackingRange(8)
                    .updateInterval(5)
                    .build(entityKey("flying_stool"))
    );

    /**
     * A near-invisible 0.01 box whose passenger attaches at its origin; it syncs every tick, and
     * noSummon keeps it out of the summon command.
     */
    public static final RegistrySupplier<EntityType<SeatEntity>> SEAT = ENTITY_TYPES.register(
            "seat",
            () -> EntityType.Builder.of(SeatEntity::new, MobCategory.MISC)
                    .sized(0.01F, 0.01F)
                    .passengerAttachments(0.0F)
                    .clientTrackingRange(8)
                    .updateInterval(1)
                    .noSummon()
                    .build(entityKey("seat"))
    );

    static {
        // Keyed by the bare color while the registry path gets a suffix, so STOOL_ITEMS.get("red")
        // maps to the "red_bandeng" entry.
        for (String color : COLORS) {
            registerStool(color, color + "_bandeng", () -> new StackableStoolBlock(
                    stoolProperties(color + "_bandeng"), 4.0F, 27, 27), STOOL_ITEMS);
        }

        // The one uncolored stool uses its path as its key, which fillCreativeTab matches to hide
        // it behind the config flag.
        registerStool("shidunzi", "shidunzi", () -> new StoolBlock(
                stoolProperties("shidunzi"), 75.0F, 16, 16, StoolBlock.DropKind.BREAD_PIER), STOOL_ITEMS);

        // Same color keys as the first loop, but the items land in VERGIL_CHAIR_ITEMS.
        for (String color : COLORS) {
            registerStool(color, color + "_vergil_chair", () -> new FaceStoolBlock(
                    stoolProperties(color + "_vergil_chair")), VERGIL_CHAIR_ITEMS);
        }
    }

    private ValtaTia() {
    }

    /**
     * Submits the queued entries, then the contraption integration and config; with six colors the
     * log reports 7 stools (six colored plus "shidunzi") and 6 chairs.
     */
    public static void init() {
        BLOCKS.register();
        ITEMS.register();
        ENTITY_TYPES.register();
        TABS.register();
        CreateContraptionIntegration.register();
        ModConfig.load();

        LOGGER.info("MixBadGun's Stool initialized ({} stools, {} chairs)",
                STOOL_ITEMS.size(), VERGIL_CHAIR_ITEMS.size());
    }

    /**
     * One behavior instance is shared by all 13 stool and chair items; get() resolves each item,
     * so this must run after registration.
     */
    public static void registerDispenserBehaviors() {
        StoolDispenserBehavior dispenserBehavior = new StoolDispenserBehavior();
        STOOL_ITEMS.values().forEach(item -> DispenserBlock.registerBehavior(item.get(), dispenserBehavior));
        VERGIL_CHAIR_ITEMS.values().forEach(item -> DispenserBlock.registerBehavior(item.get(), dispenserBehavior));
    }

    public static ItemStack creativeTabIcon() {
        return STOOL_ITEMS.get("red").get().getDefaultInstance();
    }

    /**
     * Lists the rabbit block, then stools in insertion order, then chairs; the "shidunzi" entry is
     * skipped only when disableStonePier is set, every other stool is always added.
     */
    public static void fillCreativeTab(Consumer<ItemStack> sink) {
        sink.accept(new ItemStack(RABBIT_BLOCK.get()));
        STOOL_ITEMS.forEach((name, item) -> {
            if (!name.equals("shidunzi") || !ModConfig.get().disableStonePier) {
                sink.accept(new ItemStack(item.get()));
            }
        });
        VERGIL_CHAIR_ITEMS.values().forEach(item -> sink.accept(new ItemStack(item.get())));
    }

    /**
     * Queues the given tab under "stool_tab" and hands back the same instance for the caller to
     * keep.
     */
    public static CreativeModeTab registerCreativeTab(CreativeModeTab tab) {
        TABS.register("stool_tab", () -> tab);
        return tab;
    }

    /**
     * Block and item share one registry path, while the map key may differ from it; the item
     * factory calls block.get() lazily, relying on blocks being registered before items.
     */
    private static void registerStool(
            String key,
            String path,
            Supplier<StoolBlock> factory,
            Map<String, RegistrySupplier<ThrowableStoolItem>> itemMap
    ) {
        RegistrySupplier<StoolBlock> block = BLOCKS.register(path, factory);
        RegistrySupplier<ThrowableStoolItem> item = ITEMS.register(
                path, () -> new ThrowableStoolItem(block.get(), itemProperties(path)));
        STOOL_BLOCKS.put(key, block);
        itemMap.put(key, item);
    }

    /**
     * Low hardness makes stools quick to break, and noOcclusion keeps neighbouring faces rendering
     * around the non-full model.
     */
    private static BlockBehaviour.Properties stoolProperties(String path) {
        return blockProperties(path)
                .strength(0.2F, 1.0F)
                .sound(SoundType.WOOD)
                .noOcclusion();
    }

    private static <T extends Block> RegistrySupplier<T> registerBlock(String path, Supplier<T> factory) {
        RegistrySupplier<T> block = BLOCKS.register(path, factory);
        ITEMS.register(path, () -> new BlockItem(block.get(), itemProperties(path)));
        return block;
    }

    /**
     * Item ids come from the same path as the block, and useBlockDescriptionPrefix makes the item
     * reuse the block's translation key; the stack cap comes from OutputCounts.
     */
    private static Item.Properties itemProperties(String path) {
        return new Item.Properties()
                .setId(itemKey(path))
                .useBlockDescriptionPrefix()
                .stacksTo(OutputCounts.STOOL_MAX_STACK_SIZE);
    }

    /**
     * Every block built here has its registry key set on its properties through this helper,
     * matching the path it is registered under.
     */
    private static BlockBehaviour.Properties blockProperties(String path) {
        return BlockBehaviour.Properties.of().setId(blockKey(path));
    }

    private static ResourceKey<Block> blockKey(String path) {
        return ResourceKey.create(Registries.BLOCK, id(path));
    }

    private static ResourceKey<Item> itemKey(String path) {
        return ResourceKey.create(Registries.ITEM, id(path));
    }

    private static ResourceKey<EntityType<?>> entityKey(String path) {
        return ResourceKey.create(Registries.ENTITY_TYPE, id(path));
    }

    /**
     * For example id("seat") gives valtatia:seat.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
