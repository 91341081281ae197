/*
 * Mirrors SnowCoverStorage onto clients over one custom payload channel. On the server,
 * sendChunkBatch sends a snapshot of each chunk, either as one chunk packet or, above
 * MAX_CHUNK_ENTRIES, as sixteen section packets. sendSet and sendRemove send single changes to the
 * players that world.func_73040_p().func_72694_a accepts for the chunk. Every payload starts with
 * a type byte and the world's field_73011_w.field_76574_g value. On the client, handlePacket drops
 * packets that carry a different value, writes the rest into the client world's storage, then
 * calls func_72902_n or func_72909_d on the affected blocks.
 */
package com.example.bugfix.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cpw.mods.fml.relauncher.Side;
import cpw.mods.fml.relauncher.SideOnly;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraft.world.World;
import net.minecraft.world.WorldServer;
import net.minecraft.world.chunk.Chunk;

/**
 * Synchronizes {@link SnowCoverStorage} with clients through custom payload packets.
 *
 * <p>Whole chunks are sent when chunks are sent to a player; single changes during play use
 * separate set and remove packets.</p>
 */
public final class SnowCoverSyncHooks {
    private static final String CHANNEL = "BugFix|SnowCov";
    private static final byte TYPE_CHUNK = 0;
    private static final byte TYPE_SET = 1;
    private static final byte TYPE_REMOVE = 2;
    /**
     * The type bytes must match between the writers below and handlePacket; a packet with an
     * unknown type is read and ignored.
     */
    private static final byte TYPE_SECTION = 3;

    // Chunks with more entries than this are sent as one packet per 16-block section.
    private static final int MAX_CHUNK_ENTRIES = 3747;

    private SnowCoverSyncHooks() {
    }

    /**
     * chunks is a raw list, and any element that is not a Chunk is skipped.
     */
    public static void sendChunkBatch(EntityPlayerMP player, List chunks) {
        if (player == null || chunks == null) {
            return;
        }
        for (Object object : chunks) {
            if (!(object instanceof Chunk)) {
                continue;
            }
            Chunk chunk = (Chunk) object;
            sendChunk(player, chunk);
        }
    }

    private static void sendChunk(EntityPlayerMP player, Chunk chunk) {
        try {
            Map<Integer, Integer> data = SnowCoverStorage.getChunkSnapshot(chunk.field_76637_e,
                    chunk.field_76635_g, chunk.field_76647_h);

            // Large chunks are sent per section, where each entry takes 4 bytes instead of 8.
            if (data.size() > MAX_CHUNK_ENTRIES) {
                sendSections(player, chunk, data);
                return;
            }

            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(TYPE_CHUNK);
            out.writeInt(chunk.field_76637_e.field_73011_w.field_76574_g);
            out.writeInt(chunk.field_76635_g);
            out.writeInt(chunk.field_76647_h);
            // Chunk layout: type, dimension, chunkX, chunkZ and count, then count pairs of int key
            // and int state, 8 bytes each. The reader checks that the remaining bytes equal count
            // * 8.
            out.writeInt(data.size());
            for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                out.writeInt(entry.getKey().intValue());
                out.writeInt(entry.getValue().intValue());
            }
            out.close();

            Packet250CustomPayload packet = new Packet250CustomPayload(CHANNEL, bytes.toByteArray());
            player.field_71135_a.func_72567_b(packet);
        } catch (Exception exception) {
            // Any failure, including a stream error, is rethrown unchecked rather than skipping
            // the chunk.
            throw new RuntimeException("Bug Fix could not synchronize snow-covered chunk", exception);
        }
    }

    private static void sendSections(EntityPlayerMP player, Chunk chunk, Map<Integer, Integer> data)
            throws IOException {
        // All 16 sections are sent, empty ones with count 0, so the client clears sections that no
        // longer hold entries.
        for (int sectionY = 0; sectionY < 16; sectionY++) {
            int count = 0;
            for (Integer position : data.keySet()) {
                // The key bits from 12 up equal y >> 4 (see makeLocalPositionKey), so this test
                // picks the section. The snapshot is walked twice, once to count and once to
                // write.
                if ((position.intValue() >>> 12) == sectionY) {
                    count++;
                }
            }

            // The header takes 18 bytes (type 1, three ints 12, section 1, count 4), plus 4 bytes
            // per entry; 100 entries give 418 bytes.
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(18 + count * 4);
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(TYPE_SECTION);
            out.writeInt(chunk.field_76637_e.field_73011_w.field_76574_g);
            out.writeInt(chunk.field_76635_g);
            out.writeInt(chunk.field_76647_h);
            out.writeByte(sectionY);
            out.writeInt(count);
            for (Map.Entry<Integer, Integer> entry : data.entrySet()) {
                int position = entry.getKey().intValue();
                if ((position >>> 12) != sectionY) {
                    continue;
                }
                // writeShort keeps the low 16 bits; the key fits because y < 256, and readSection
                // reads both values back with readUnsignedShort.
                out.writeShort(position);
                out.writeShort(entry.getValue().intValue());
            }
            out.close();

            Packet250CustomPayload packet = new Packet250CustomPayload(CHANNEL, bytes.toByteArray());
            player.field_71135_a.func_72567_b(packet);
        }
    }

    @SideOnly(Side.CLIENT)
    private static void readSection(DataInputStream in, WorldClient world) throws IOException {
        int chunkX = in.readInt();
        int chunkZ = in.readInt();
        int sectionY = in.readUnsignedByte();
        int count = in.readInt();
        // Rejects a section outside 0..15, a count above the 4096 positions of a 16x16x16 section,
        // and a payload whose remaining length is not exactly count * 4.
        if (sectionY >= 16 || count < 0 || count > 4096 || in.available() != count * 4) {
            throw new IOException("Invalid snow-cover section size");
        }

        Map<Integer, Integer> sectionData = new HashMap<Integer, Integer>();
        for (int i = 0; i < count; i++) {
            int position = in.readUnsignedShort();
            int state = in.readUnsignedShort();
            // Each position must lie in the announced section and appear only once; HashMap.put
            // returning non-null marks a duplicate.
            if ((position >>> 12) != sectionY || sectionData.put(Integer.valueOf(position),
                    Integer.valueOf(state)) != null) {
                throw new IOException("Invalid snow-cover section position");
            }
        }

        // Merges into a copy of the chunk: this section's entries are replaced, other sections'
        // entries are kept, and the result is written back in one replaceChunkData call.
        Map<Integer, Integer> chunkData = SnowCoverStorage.getChunkSnapshot(world, chunkX, chunkZ);
        Iterator<Integer> iterator = chunkData.keySet().iterator();
        while (iterator.hasNext()) {
            if ((iterator.next().intValue() >>> 12) == sectionY) {
                iterator.remove();
            }
        }
        chunkData.putAll(sectionData);
        SnowCoverStorage.replaceChunkData(world, chunkX, chunkZ, chunkData);

        // Covers the whole section box: sectionY 4 gives y 64..79, and chunkX -1 gives x from -16
        // to (-16 | 15) = -1.
        int minY = sectionY << 4;
        int maxY = minY | 15;
        world.func_72909_d(chunkX << 4, minY, chunkZ << 4, (chunkX << 4) | 15, maxY,
                (chunkZ << 4) | 15);
    }

    public static void sendSet(World world, int x, int y, int z, int state) {
        // Any world that is not a WorldServer is ignored.
        if (!(world instanceof WorldServer)) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeByte(TYPE_SET);
            out.writeInt(world.field_73011_w.field_76574_g);
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(z);
            // Set layout: the type byte, then dimension, x, y, z and the packed state as ints;
            // handlePacket reads them in this order.
            out.writeInt(state);
            out.close();
            sendToChunkWatchers((WorldServer) world, x >> 4, z >> 4, bytes.toByteArray());
        } catch (Exception exception) {
            throw new RuntimeException("Bug Fix could not synchronize snow-covered block", exception);
        }
    }

    public static void sendRemove(World world, int x, int y, int z) {
        if (!(world instanceof WorldServer)) {
            return;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            // Uses the set layout without the state.
            out.writeByte(TYPE_REMOVE);
            out.writeInt(world.field_73011_w.field_76574_g);
            out.writeInt(x);
            out.writeInt(y);
            out.writeInt(z);
            out.close();
            sendToChunkWatchers((WorldServer) world, x >> 4, z >> 4, bytes.toByteArray());
        } catch (Exception exception) {
            throw new RuntimeException("Bug Fix could not synchronize snow-cover removal", exception);
        }
    }

    /**
     * Each matching player gets its own packet object over the same byte array, which is not
     * changed after it is built.
     */
    private static void sendToChunkWatchers(WorldServer world, int chunkX, int chunkZ, byte[] data) {
        for (Object object : world.field_73010_i) {
            if (!(object instanceof EntityPlayerMP)) {
                continue;
            }
            EntityPlayerMP player = (EntityPlayerMP) object;
            if (!world.func_73040_p().func_72694_a(player, chunkX, chunkZ)) {
                continue;
            }
            Packet250CustomPayload packet = new Packet250CustomPayload(CHANNEL, data);
            player.field_71135_a.func_72567_b(packet);
        }
    }

    @SideOnly(Side.CLIENT)
    public static boolean handlePacket(Packet250CustomPayload packet) {
        // Returns false only for a null packet or another channel; any packet on this channel
        // returns true, even one that is dropped or has no payload.
        if (packet == null || !CHANNEL.equals(packet.field_73630_a)) {
            return false;
        }
        if (packet.field_73629_c == null) {
            return true;
        }

        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.field_73629_c));
            byte type = in.readByte();
            int dimension = in.readInt();
            Minecraft minecraft = Minecraft.func_71410_x();
            WorldClient world = minecraft.field_71441_e;
            // A payload for a dimension other than the loaded client world's is discarded.
            if (world == null || world.field_73011_w.field_76574_g != dimension) {
                in.close();
                return true;
            }

            if (type == TYPE_CHUNK) {
                int chunkX = in.readInt();
                int chunkZ = in.readInt();
                int count = in.readInt();
                // The count must not exceed MAX_CHUNK_ENTRIES, matching the sender's split, and
                // must fill the rest of the payload exactly.
                if (count < 0 || count > MAX_CHUNK_ENTRIES || in.available() != count * 8) {
                    throw new IOException("Invalid snow-cover chunk size");
                }
                Map<Integer, Integer> data = new HashMap<Integer, Integer>();
                for (int i = 0; i < count; i++) {
                    int position = in.readInt();
                    int state = in.readInt();
                    data.put(Integer.valueOf(position), Integer.valueOf(state));
                }
                // Replaces the client chunk's entries; a count of 0 clears them.
                SnowCoverStorage.replaceChunkData(world, chunkX, chunkZ, data);
                for (Integer position : data.keySet()) {
                    int value = position.intValue();
                    // Reverses makeLocalPositionKey: key 16431 in chunk (-1, 1) gives x = -16 + 15
                    // = -1, z = 16 + 2 = 18 and y = 64.
                    int x = (chunkX << 4) + (value & 15);
                    int z = (chunkZ << 4) + ((value >> 4) & 15);
                    int y = (value >> 8) & 255;
                    world.func_72902_n(x, y, z);
                }
            } else if (type == TYPE_SECTION) {
                readSection(in, world);
            } else if (type == TYPE_SET) {
                int x = in.readInt();
                int y = in.readInt();
                int z = in.readInt();
                int state = in.readInt();
                // Unpacks the state into id and metadata for setCoveredBlock, which packs them
                // again; sendSet ignores the client world because it is not a WorldServer.
                SnowCoverStorage.setCoveredBlock(world, x, y, z, state & 0xfff, (state >> 12) & 15);
                world.func_72902_n(x, y, z);
            } else if (type == TYPE_REMOVE) {
                int x = in.readInt();
                int y = in.readInt();
                int z = in.readInt();
                SnowCoverStorage.removeCoveredBlock(world, x, y, z);
                world.func_72902_n(x, y, z);
            }
            in.close();
            return true;
        } catch (Exception exception) {
            // A malformed payload ends in an unchecked exception rather than being skipped.
            throw new RuntimeException("Bug Fix could not decode snow-cover packet", exception);
        }
    }
}
