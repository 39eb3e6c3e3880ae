/*
 * Loads a Wavefront OBJ text resource named by a model JSON's "model" field and bakes it into a
 * Fabric mesh that uses the single material in texture slot "texture0". deserialize builds the
 * unbaked model from JSON, and geometry hands the baker a reference to bakeGeometry. bakeGeometry
 * gets parsed data from a static cache shared by all instances and keyed by OBJ identifier; load
 * fills the cache on first use. It then transforms each face about the block centre and emits one
 * quad per face. load reads v, vt, vn and f lines, and resolves face indices through parseRef and
 * resolveIndex, counting negative indices back from the data read so far.
 */
package com.valtatia.valtatia.client.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonObject;
import com.valtatia.valtatia.ValtaTia;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.fabric.api.client.renderer.v1.Renderer;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.MutableMesh;
import net.fabricmc.fabric.api.client.renderer.v1.mesh.QuadEmitter;
import net.fabricmc.fabric.api.client.renderer.v1.model.MeshQuadCollection;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.dispatch.ModelState;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.client.resources.model.ModelDebugName;
import net.minecraft.client.resources.model.UnbakedModel;
import net.minecraft.client.resources.model.cuboid.ItemTransforms;
import net.minecraft.client.resources.model.geometry.QuadCollection;
import net.minecraft.client.resources.model.geometry.UnbakedGeometry;
import net.minecraft.client.resources.model.sprite.Material;
import net.minecraft.client.resources.model.sprite.TextureSlots;
import net.minecraft.resources.Identifier;

import org.joml.Matrix4f;
import org.joml.Vector2f;
import org.joml.Vector3f;

public final class ObjUnbakedModel implements UnbakedModel {
   /**
    * Nothing in this class removes entries, so every later bake of the same identifier reuses the
    * first parse.
    */
   private static final Map<Identifier, ObjData> CACHE = new ConcurrentHashMap<>();

   private final Identifier object;
   private final TextureSlots.Data textures;
   private final ItemTransforms transforms;

   private ObjUnbakedModel(Identifier object, TextureSlots.Data textures, ItemTransforms transforms) {
      this.object = object;
      this.textures = textures;
      this.transforms = transforms;
   }

   /**
    * "model" and "textures" are read unconditionally; "display" is optional and falls back to no
    * transforms.
    */
   public static UnbakedModel deserialize(JsonObject json, JsonDeserializationContext context) {
      Identifier object = Identifier.parse(json.get("model").getAsString());
      TextureSlots.Data textures = TextureSlots.parseTextureMap(json.getAsJsonObject("textures"));
      ItemTransforms transforms = json.has("display")
         ? context.deserialize(json.get("display"), ItemTransforms.class)
         : ItemTransforms.NO_TRANSFORMS;
      return new ObjUnbakedModel(object, textures, transforms);
   }

   @Override
   public Boolean ambientOcclusion() {
      // Ambient occlusion is switched off for every model of this type.
      return false;
   }

   @Override
   public TextureSlots.Data textureSlots() {
      return this.textures;
   }

   @Override
   public ItemTransforms transforms() {
      return this.transforms;
   }

   @Override
   public UnbakedGeometry geometry() {
      // Baking is deferred: the baker invokes this method reference later, with the resolved
      // texture slots.
      return this::bakeGeometry;
   }

   private QuadCollection bakeGeometry(TextureSlots textureSlots, ModelBaker baker, ModelState state, ModelDebugName debugName) {
      // Only "texture0" is read, so every face gets this one material; a model without it fails to
      // bake.
      Material material = textureSlots.getMaterial("texture0");
      if (material == null) {
         throw new IllegalStateException("Missing texture0 for " + debugName.debugName());
      }

      Material.Baked bakedMaterial = baker.materials().get(material, debugName);
      // computeIfAbsent on a ConcurrentHashMap runs load at most once per identifier, even during
      // concurrent bakes; if load throws, no entry is stored and the next bake retries.
      ObjData data = CACHE.computeIfAbsent(this.object, ObjUnbakedModel::load);
      // Rotate the model state around the block centre
      Matrix4f transform = new Matrix4f().translation(0.5F, 0.5F, 0.5F).mul(state.transformation().getMatrix()).translate(-0.5F, -0.5F, -0.5F);
      MutableMesh mutableMesh = Renderer.get().mutableMesh();
      QuadEmitter emitter = mutableMesh.emitter();

      for (Face face : data.faces) {
         // The face normal comes from the first three vertices and is used for any vertex without
         // a vn index; mulDirection ignores translation, and normalize undoes any scaling.
         Vector3f normal = faceNormal(data, face).mulDirection(transform).normalize();
         int vertexCount = face.vertices.length;

         // Triangles are emitted as quads by repeating their last vertex
         for (int i = 0; i < 4; i++) {
            // Every Face has 3 or 4 vertices because load fans out larger polygons; for a
            // triangle, i = 3 gives min(3, 2) = 2, so the fourth corner repeats the third.
            int sourceIndex = Math.min(i, vertexCount - 1);
            VertexRef ref = face.vertices[sourceIndex];
            // The cached vector is copied before mulPosition, because mutating it in place would
            // corrupt the shared data for later bakes.
            Vector3f position = new Vector3f(data.positions.get(ref.position)).mulPosition(transform);
            // Without a vt index, ObjMesh.fallbackUv supplies a UV from the source corner index.
            Vector2f uv = ref.texture >= 0 ? data.uvs.get(ref.texture) : ObjMesh.fallbackUv(sourceIndex);
            Vector3f vertexNormal = ref.normal >= 0
               ? new Vector3f(data.normals.get(ref.normal)).mulDirection(transform).normalize()
               : normal;
            // V is flipped because OBJ texture coordinates start at the bottom while textures here
            // start at the top; for example, v = 0.25 becomes 0.75.
            emitter.pos(i, position.x, position.y, position.z)
               .uv(i, uv.x, 1.0F - uv.y)
               .normal(i, vertexNormal.x, vertexNormal.y, vertexNormal.z);
         }

         // With no cull face, the quad is drawn whatever its neighbours are; BAKE_NORMALIZED
         // treats the UVs as 0 to 1 and maps them into the sprite's area.
         emitter.cullFace(null)
            .materialBake(bakedMaterial, QuadEmitter.BAKE_NORMALIZED)
            .emit();
      }

      // The immutable copy detaches the returned quads from the mutable mesh.
      return new MeshQuadCollection(mutableMesh.immutableCopy());
   }

   /**
    * Computes the cross product of (b − a) and (c − a); for a = (0,0,0), b = (1,0,0), c = (0,1,0)
    * it gives (0,0,1). Collinear or repeated points give zero length, which falls back to straight
    * up.
    */
   private static Vector3f faceNormal(ObjData data, Face face) {
      Vector3f a = data.positions.get(face.vertices[0].position);
      Vector3f b = data.positions.get(face.vertices[1].position);
      Vector3f c = data.positions.get(face.vertices[2].position);
      Vector3f normal = new Vector3f(b).sub(a).cross(new Vector3f(c).sub(a));
      return normal.lengthSquared() == 0.0F ? normal.set(0.0F, 1.0F, 0.0F) : normal.normalize();
   }

   /**
    * An I/O error is rethrown as IllegalStateException; malformed numbers or missing tokens throw
    * uncaught. Lines with other keywords, such as o, g or usemtl, match no case and are skipped.
    */
   private static ObjData load(Identifier id) {
      List<Vector3f> positions = new ArrayList<>();
      List<Vector2f> uvs = new ArrayList<>();
      List<Vector3f> normals = new ArrayList<>();
      List<Face> faces = new ArrayList<>();

      try (BufferedReader reader = new BufferedReader(
         new InputStreamReader(Minecraft.getInstance().getResourceManager().open(id), StandardCharsets.UTF_8)
      )) {
         String line;
         while ((line = reader.readLine()) != null) {
            String trimmed = line.trim();
            if (!trimmed.isEmpty() && !trimmed.startsWith("#")) {
               // Splitting on whitespace runs allows tabs and repeated spaces between tokens.
               String[] parts = trimmed.split("\\s+");
               switch (parts[0]) {
                  case "v":
                     positions.add(new Vector3f(parse(parts[1]), parse(parts[2]), parse(parts[3])));
                     break;
                  case "vt":
                     // A vt line with only a u coordinate gets v = 0.
                     uvs.add(new Vector2f(parse(parts[1]), parts.length > 2 ? parse(parts[2]) : 0.0F));
                     break;
                  case "vn":
                     normals.add(new Vector3f(parse(parts[1]), parse(parts[2]), parse(parts[3])).normalize());
                     break;
                  case "f":
                     // A bare "f" line gives an empty array and so adds no face.
                     VertexRef[] vertices = new VertexRef[parts.length - 1];

                     for (int i = 1; i < parts.length; i++) {
                        // Passing the current list sizes lets negative indices count back from the
                        // data read so far; -1 with 8 positions resolves to 7.
                        vertices[i - 1] = parseRef(parts[i], positions.size(), uvs.size(), normals.size());
                     }

                     // Polygons other than triangles and quads are split into a triangle fan
                     if (vertices.length != 3 && vertices.length != 4) {
                        // A pentagon v0..v4 becomes (v0,v1,v2), (v0,v2,v3) and (v0,v3,v4); a
                        // polygon with fewer than three vertices adds nothing.
                        for (int i = 1; i < vertices.length - 1; i++) {
                           faces.add(new Face(new VertexRef[]{vertices[0], vertices[i], vertices[i + 1]}));
                        }
                     } else {
                        faces.add(new Face(vertices));
                     }
               }
            }
         }
      } catch (IOException exception) {
         throw new IllegalStateException("Unable to load original OBJ model " + id, exception);
      }

      ValtaTia.LOGGER.info("Loaded original OBJ {} ({} vertices, {} faces)", id, positions.size(), faces.size());
      // The lists are copied into immutable ones because the cached data is shared across bakes.
      return new ObjData(List.copyOf(positions), List.copyOf(uvs), List.copyOf(normals), List.copyOf(faces));
   }

   private static VertexRef parseRef(String token, int positions, int uvs, int normals) {
      // A limit of -1 keeps empty fields, so "3//5" splits into "3", "" and "5": no UV, normal 5.
      String[] indices = token.split("/", -1);
      int position = resolveIndex(indices[0], positions);
      int texture = indices.length > 1 && !indices[1].isEmpty() ? resolveIndex(indices[1], uvs) : -1;
      int normal = indices.length > 2 && !indices[2].isEmpty() ? resolveIndex(indices[2], normals) : -1;
      return new VertexRef(position, texture, normal);
   }

   // OBJ indices are 1-based; negative ones count back from the end of the list
   private static int resolveIndex(String value, int size) {
      int index = Integer.parseInt(value);
      // For example, "1" resolves to 0, and "-2" with size 8 resolves to 6.
      return index > 0 ? index - 1 : size + index;
   }

   private static float parse(String value) {
      return Float.parseFloat(value);
   }

   private record Face(VertexRef[] vertices) {
   }

   private record ObjData(List<Vector3f> positions, List<Vector2f> uvs, List<Vector3f> normals, List<Face> faces) {
   }

   /**
    * The indices are zero-based into the ObjData lists, and -1 for texture or normal means the
    * index is absent.
    */
   private record VertexRef(int position, int texture, int normal) {
   }
}
