/*
 * Starts a Fabric client in a temporary folder and checks its client side. The OBJ stool model
 * must bake to the expected quads and turn with its transform, and every stool's blockstate and
 * item JSON must point at it. The flying stool renderer must aim and spin a thrown stool. The mesh
 * loader must fan polygons into triangles, fill in missing uvs and name a bad file by its id.
 * frame mimics one host frame, so the renderer tests run extraction and then submit, in that
 * order.
 */
package com.valtatia.valtatia.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Transformation;
import com.valtatia.valtatia.ValtaTia;
import com.valtatia.valtatia.stool.FlyingStool;
import com.valtatia.valtatia.stool.StoolBlock;

import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter.Quad;
import net.fabricmc.fabric.api.client.renderer.v1.model.MeshQuadCollection;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.state.CameraRenderState;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.Main;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Fabric client start: its OBJ models and its renderers. */
class FabricClientTest {
    @TempDir
    static Path gameDir;
    /**
     * The overworld of the client start, used to create entities and players.
     */
    static Level level;

    @BeforeAll
    static void start() {
        level = Main.start("fabric", true, gameDir).overworld();
    }

    private static List<Quad> bake(String model, Matrix4f rotation) throws IOException {
        // Bakes the model under the given rotation and reads back its quads, in order, from the
        // mesh collection.
        return ((MeshQuadCollection) ModelManager.bake(ValtaTia.id(model), () -> new Transformation(rotation))).quads();
    }

    private static String read(String path) throws IOException {
        // Reads a resource in the mod's namespace as text, decoded with the platform's default
        // charset.
        return new String(Minecraft.getInstance().getResourceManager().open(ValtaTia.id(path)).readAllBytes());
    }

    /** One frame as the host draws it: the entity's render state is extracted, then submitted. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<SubmitNodeCollector.Item> frame(Entity entity) {
        // Raw types let this one helper drive the renderer of any entity type.
        EntityRenderer renderer = EntityRendererRegistry.RENDERERS.get(entity.getType()).create(new EntityRendererProvider.Context());
        SubmitNodeCollector drawn = new SubmitNodeCollector();
        // createRenderState with a partial tick of 1 runs extraction before submit, so a stool's
        // first frame also runs its first-frame aiming.
        renderer.submit(renderer.createRenderState(entity, 1.0F), new PoseStack(), drawn, new CameraRenderState());
        return drawn.items;
    }

    private static void assertNear(Matrix4f expected, Matrix4f actual) {
        // Compares each element within 1e-5, since rotations built in different ways round
        // differently.
        assertTrue(expected.equals(actual, 1.0E-5F), () -> expected + " but was " + actual);
    }

    @Test
    void shippedStoolModelBakesOneQuadPerFace() throws IOException {
        List<Quad> quads = bake("block/stool", new Matrix4f());
        // There is one quad per face line of stool.obj, so no face is merged or split.
        assertEquals(read("models/block/stool.obj").lines().filter(line -> line.startsWith("f ")).count(), quads.size());
        List<Quad> turned = bake("block/stool", new Matrix4f().rotationY((float) Math.PI / 2));
        for (int q = 0; q < quads.size(); q++) {
            // Every quad uses the block/stool material.
            assertEquals(new Material.Baked(ValtaTia.id("block/stool")), quads.get(q).material);
            for (int i = 0; i < 4; i++) {
                Vector3f p = quads.get(q).positions[i];
                // Every corner lies inside the unit block.
                assertTrue(p.x >= 0 && p.x <= 1 && p.y >= 0 && p.y <= 1 && p.z >= 0 && p.z <= 1, p::toString);
                // A quarter turn about the block centre takes (x, y, z) to (z, y, 1 - x).
                assertTrue(turned.get(q).positions[i].equals(new Vector3f(p.z, p.y, 1 - p.x), 1.0E-5F));
            }
        }
        List<String> stools = BuiltInRegistries.BLOCK.entries().entrySet().stream().filter(e -> e.getValue() instanceof StoolBlock).map(e -> e.getKey().getPath()).toList();
        // 13 StoolBlock instances are registered, and each one's blockstate and item JSON must
        // name the stool model.
        assertEquals(13, stools.size());
        for (String stool : stools) for (String dir : List.of("blockstates/", "items/")) assertTrue(read(dir + stool + ".json").contains("\"valtatia:block/stool\""), stool);
        // The rabbit block and the support are checked by name; with the 13 stools they make the
        // 15 blocks counted at start.
        for (String path : List.of("blockstates/rabbit_block", "items/rabbit_block", "blockstates/stool_support")) assertTrue(read(path + ".json").contains("\"valtatia:block/stool\""), path);
    }

    @Test
    void flyingStoolSpinsFromItsFirstFrame() {
        Minecraft minecraft = Minecraft.getInstance();
        // The renderer aims from minecraft.player, so it is set before the first frame.
        minecraft.player = new LocalPlayer(level);
        // rotationYXZ overwrites the main camera's rotation in place, so the renderer reads a yaw
        // of 1 rad and a pitch of 0.5 rad.
        var camera = minecraft.gameRenderer.getMainCamera().rotation().rotationYXZ(1.0F, 0.5F, 0.0F);
        ItemStack red = new ItemStack(ValtaTia.STOOL_ITEMS.get("red").get());
        FlyingStool own = new FlyingStool(level, minecraft.player, red, 4.0F);
        own.setDeltaMovement(new Vec3(0, 0, 1));
        SubmitNodeCollector.Item first = frame(own).get(0);
        assertEquals(red, first.stack());
        // For the thrower's own stool, the first pose is the camera rotation followed by one spin
        // step of -0.2 rad about x.
        assertNear(new Matrix4f().rotation(camera).rotateX(-0.2F), first.pose());
        camera.identity();
        // With the camera reset, the second frame still differs from the first by only one more
        // step of -0.2 rad about x. The aim is fixed on the first frame and later frames only
        // spin.
        assertNear(new Matrix4f().rotationX(-0.2F), new Matrix4f(first.pose()).invert().mul(frame(own).get(0).pose()));

        FlyingStool other = new FlyingStool(level, new LocalPlayer(level), red, 4.0F);
        other.setDeltaMovement(new Vec3(1.5, 0, 0));
        // A stool thrown by another player is aimed from its velocity instead: moving along +x
        // gives a quarter turn about y before the spin.
        assertNear(new Matrix4f().rotationY((float) Math.PI / 2).rotateX(-0.2F), frame(other).get(0).pose());
        // A rising stool turns to its heading first, then pitches up along its velocity.
        FlyingStool rising = new FlyingStool(level, new LocalPlayer(level), red, 4.0F);
        rising.setDeltaMovement(new Vec3(1.5, 1.5, 0));
        // The pitch is pi/4 about z, since the stool rises 1.5 for every 1.5 it moves along x.
        assertNear(new Matrix4f().rotationZ((float) Math.PI / 4).rotateY((float) Math.PI / 2).rotateX(-0.2F), frame(rising).get(0).pose());
        // A seat entity submits nothing at all.
        assertTrue(frame(ValtaTia.SEAT.get().create(level)).isEmpty());
    }

    @Test
    void meshRulesThatCanBreak() throws IOException {
        // A pentagon written with negative indices fans into three triangles, each a quad repeating its last corner.
        List<Quad> fan = bake("test/fan", new Matrix4f());
        // A pentagon fans into 5 - 2 = 3 triangles.
        assertEquals(3, fan.size());
        assertTrue(fan.get(0).positions[0].equals(0, 0, 0) && fan.get(0).positions[1].equals(1, 0, 0));
        assertTrue(fan.get(2).positions[2].equals(0, 0, 0.5F) && fan.get(2).positions[3].equals(0, 0, 0.5F));
        // Without uvs each corner takes the fallback corner uv, v flipped.
        assertTrue(fan.get(0).uvs[0].equals(0, 1) && fan.get(0).uvs[1].equals(0, 0) && fan.get(0).uvs[3].equals(1, 0));
        // A malformed mesh throws IllegalStateException with the model's id in its message, so the
        // bad file can be found.
        assertTrue(assertThrows(IllegalStateException.class, () -> bake("test/bad", new Matrix4f())).getMessage().contains("valtatia:test/bad"));
    }
}
