package transcode.track;

import android.media.MediaCodec;
import android.media.MediaFormat;

import codec.CodecBuffers;
import codec.FormatResolver;

import collection.SimpleMap;

import common.TrackResult;
import common.TrackType;

import crash.StackTraceTrimmer;

import input.DataSources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import logging.Logger;

import app.transcode.policy.TrackStrategy;

import pools.InstancePool;

import reflect.ClassReference;
import reflect.ReflectionUtils;

import source.DataSource;

import tuples.Result;

import utils.MutableTrackMap;
import utils.TrackMap;

public final class TrackPlan {

    /**
     * The logger, the exception message, or the instance pool, depending on the constructor.
     */
    public final Object logger;

    /**
     * The resolved track statuses, the exception class name, or the node map, depending on the constructor.
     */
    public final Object statuses;

    /**
     * The track formats, the trimmed stack trace, or a node list, depending on the constructor.
     */
    public final Object formats;

    /**
     * The present track statuses, the cause's data, or a node set, depending on the constructor.
     */
    public final Object resolvedStatuses;

    /**
     * Empty graph state for topologicalVisit: a pool of 10, a map from node to its dependency
     * list, a list and a set.
     */
    public TrackPlan() {
        logger = new InstancePool(10, 0);
        statuses = new SimpleMap<>();
        formats = new ArrayList<>();
        resolvedStatuses = new HashSet<>();
    }

    /**
     * Depth-first visit that adds a node to the sorted list after all nodes it depends on.
     *
     * @param g          the node to visit
     * @param sortedList nodes already sorted
     * @param visiting   nodes on the current path, used to detect cycles
     */
    public final void topologicalVisit(Object g, ArrayList sortedList, HashSet visiting) {
        // Already placed nodes return at once, so a shared dependency is added only once.
        if (sortedList.contains(g)) {
            return;
        }

        // Reaching a node that is still on the current path means the path looped back to it.
        if (visiting.contains(g)) {
            throw new RuntimeException("This graph contains cyclic dependencies");
        }

        visiting.add(g);

        // This works only for an instance built by the no-argument constructor. With any other
        // constructor the cast fails. A node with no entry has no dependencies.
        final ArrayList list = (ArrayList) ((SimpleMap) statuses).getOrDefault(g, null);

        if (list != null) {
            final int size = list.size();

            for (int i = 0; i < size; i++) {
                topologicalVisit(list.get(i), sortedList, visiting);
            }
        }

        // Leaving the path before adding lets sibling branches reach this node again without a
        // false cycle. Example: a needs b and c, b needs c. The result is [c, b, a].
        visiting.remove(g);
        sortedList.add(g);
    }

    /**
     * Resolves the audio and video tracks of the given sources with the given strategies.
     *
     * @param strategies the audio and video strategies
     * @param sources    the audio and video source lists
     * @param status     when not 0, a pass-through video track is compressed instead
     */
    public TrackPlan(TrackMap strategies, DataSources sources, int status) {
        TrackResult status1 = TrackResult.COMPRESSING;
        logger = new Logger("Tracks", 1);

        // Audio is resolved before video. Either call may decode samples from its sources to
        // complete a format.
        Result<MediaFormat, TrackResult> position = resolveTrack2(TrackType.AUDIO, (TrackStrategy) strategies.getAudio(), (List) sources.getAudioSources());
        MediaFormat audioFmt = (MediaFormat) position.first;
        TrackResult atrackStatus = (TrackResult) position.second;

        position = resolveTrack2(TrackType.VIDEO, (TrackStrategy) strategies.getVideo(), (List) sources.getVideoSources());
        MediaFormat videoFmt = (MediaFormat) position.first;
        final TrackResult vtrackStatus = (TrackResult) position.second;

        // A pass-through video track becomes COMPRESSING when status is not 0. The audio status is
        // kept as resolved.
        statuses = new MutableTrackMap<>(vtrackStatus == TrackResult.PASS_THROUGH && status != 0 ? status1 : vtrackStatus, atrackStatus);
        formats = new MutableTrackMap<>(videoFmt, audioFmt);

        ((Logger) logger).info("init: videoStatus=" + vtrackStatus + ", resolvedVideoStatus=" + ((TrackMap) statuses).getVideo()
                + ", videoFormat=" + videoFmt);
        ((Logger) logger).info("init: audioStatus=" + atrackStatus + ", resolvedAudioStatus=" + ((TrackMap) statuses).getAudio()
                + ", audioFormat=" + audioFmt);

        Object video = ((TrackMap) statuses).getVideo();
        // Tracks that are not present are stored as null in resolvedStatuses.
        Object presentVideo = !((TrackResult) video).isPresent() ? null : video;
        Object audio = ((TrackMap) statuses).getAudio();
        Object presentAudio = ((TrackResult) audio).isPresent() ? audio : null;
        resolvedStatuses = new MutableTrackMap<>(presentVideo, presentAudio);
    }

    /**
     * Collects the complete format of the given track type from every source and lets the strategy
     * build the output format from them.
     */
    public final Result<MediaFormat, TrackResult> resolveTrack2(TrackType type, TrackStrategy strategy, List sources) {
        final Logger logger2 = (Logger) logger;
        logger2.info("resolveTrack(" + type + "), sources=" + (sources == null ? null : sources.size())
                + ", strategy=" + ((ClassReference) ReflectionUtils.getClassReference(strategy.getClass())).getSimpleName());

        // With no source list, the strategy is never consulted and the track is ABSENT with an
        // empty format.
        if (sources == null) {
            return new Result<>(new MediaFormat(), TrackResult.ABSENT);
        }

        final FormatResolver extractRemoveRotate = new FormatResolver();
        ArrayList<MediaFormat> inputs1 = new ArrayList<>();

        MediaFormat pendingFormat;

        for (DataSource source : (List<DataSource>) sources) {
            MediaFormat trackFormat = source.getTrackFormat(type);

            // A source without this track type is skipped here. The size check below rejects a mix
            // of sources with and without the track.
            if (trackFormat != null) {
                if (!extractRemoveRotate.isComplete(type, trackFormat)) {
                    // The source format is incomplete, so decode until the decoder reports its output format.
                    source.selectTrack(type);

                    MediaCodec codec;
                    try {
                        codec = MediaCodec.createDecoderByType(trackFormat.getString(MediaFormat.KEY_MIME));
                        codec.configure(trackFormat, null, null, 0);
                    } catch (IOException ee) {
                        throw new RuntimeException("Can't decode this track", ee);
                    }

                    codec.start();

                    try {
                        CodecBuffers codecOutputBuffers = new CodecBuffers(codec);
                        MediaCodec.BufferInfo outBufferInfo = new MediaCodec.BufferInfo();
                        DataSource.Chunk chunk = new DataSource.Chunk();

                        while (true) {
                            pendingFormat = extractRemoveRotate.readOutputFormat(codec, codecOutputBuffers, outBufferInfo);

                            if (pendingFormat != null) {
                                break;
                            }

                            // Running out of samples before the decoder reports a format is treated as
                            // fatal.
                            if (!source.canReadTrack(type)) {
                                throw new RuntimeException("This should never happen!");
                            }

                            // A timeout of 0 does not wait. The loop retries until an input buffer
                            // frees up.
                            int inBufferId = codec.dequeueInputBuffer(0L);
                            if (inBufferId < 0) {
                                continue;
                            }

                            // The source reads straight into the codec's input buffer. Its position
                            // and remaining bytes become the offset and size that are queued.
                            chunk.buffer = codecOutputBuffers.getInputBuffer(inBufferId);
                            source.readTrack(chunk);

                            // flag 1 marks a key frame
                            codec.queueInputBuffer(inBufferId, chunk.buffer.position(), chunk.buffer.remaining(),
                                    chunk.timeUs, chunk.isKeyFrame ? 1 : 0);
                        }
                    } finally {
                        codec.stop();
                        codec.release();
                    }

                    // Rewinding puts the source back at its start after the samples consumed while
                    // probing.
                    source.rewind();

                    // Even the decoder's format must pass the completeness check. The message
                    // lists which required keys were present.
                    if (!extractRemoveRotate.isComplete(type, pendingFormat)) {
                        throw new RuntimeException(
                                "Could not get a complete format!" +
                                        (" hasMimeType:" + pendingFormat.containsKey(MediaFormat.KEY_MIME)) +
                                        (type == TrackType.VIDEO ?
                                                (
                                                        " hasWidth:" + pendingFormat.containsKey(MediaFormat.KEY_WIDTH) +
                                                                (" hasHeight:" + pendingFormat.containsKey(MediaFormat.KEY_HEIGHT)) +
                                                                (" hasFrameRate:" + pendingFormat.containsKey(MediaFormat.KEY_FRAME_RATE))
                                                )
                                                :
                                                (type == TrackType.AUDIO ?
                                                        (
                                                                (" hasChannels:" + pendingFormat.containsKey(MediaFormat.KEY_CHANNEL_COUNT)) +
                                                                        (" hasSampleRate:" + pendingFormat.containsKey(MediaFormat.KEY_SAMPLE_RATE))
                                                        )
                                                        :
                                                        "")
                                        )
                        );
                    }

                    trackFormat = pendingFormat;
                }

                inputs1.add(trackFormat);
            }
        }

        final MediaFormat output;

        // Example: with 3 sources of which 2 have audio, the track is neither ABSENT nor
        // resolvable, so this throws.
        switch (inputs1.size()) {
            case 0:
                return new Result<>(new MediaFormat(), TrackResult.ABSENT);
            default:
                if (inputs1.size() != sources.size()) {
                    throw new IllegalStateException("Of all " + type + " sources, " +
                            "some have a " + type + " track, some don't."
                    );
                }
        }

        output = new MediaFormat();

        // The strategy fills output from the collected input formats and decides the track status.
        final TrackResult format1 = strategy.apply(inputs1, output);

        return new Result<>(output, format1);
    }

    /**
     * Records the message, class name and trimmed stack trace of a throwable, and of its causes.
     */
    public TrackPlan(Throwable e, StackTraceTrimmer trimmer) {
        logger = e.getLocalizedMessage();
        statuses = e.getClass().getName();
        formats = trimmer.trim(e.getStackTrace());
        Throwable cause = e.getCause();
        // Each cause becomes a nested TrackPlan, so the chain ends at the first throwable with no
        // cause.
        resolvedStatuses = cause != null ? new TrackPlan(cause, trimmer) : null;
    }

}
