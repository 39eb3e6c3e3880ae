// Stand-in for Minecraft's state definition: every property combination as one shared state.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public final class StateDefinition<O, S> {
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private final BlockState first;

    private StateDefinition(Block owner, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(List.of(Map.of()));
        for (Property<?> property : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combo : combos) for (Comparable<?> value : property.getPossibleValues()) { Map<Property<?>, Comparable<?>> m = new HashMap<>(combo); m.put(property, value); next.add(m); }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> combo : combos) states.put(combo, new BlockState(owner, combo, this.states));
        first = states.get(combos.get(0));
    }

    @SuppressWarnings("unchecked")
    public S any() { return (S) first; }

    public static final class Builder<O, S> {
        private final Block owner;
        private final List<Property<?>> properties = new ArrayList<>();
        public Builder(Block owner) { this.owner = owner; }
        /**
         * A property added twice is accepted here, whereas Minecraft's builder throws for a
         * duplicate property name.
         */
        public Builder<O, S> add(Property<?>... added) { properties.addAll(List.of(added)); return this; }
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
